package com.uc108.mobile.library.mcagent;

import android.content.Context;
import android.util.Log;

/**
 * The runtime's agent: marks the start of a game session at the engine's init and logs how long
 * it lasted when the game activity is destroyed.
 */
public class MCAgent {
	private static final String TAG = "MCAgent";
	/**
	 * 0 means no session is open. onDestroy logs only after init.
	 */
	private static long sStart = 0;

	public static void init(Context context) {
		sStart = System.currentTimeMillis();
		Log.d(TAG, "session start " + context.getClass().getName());
	}

	public static void onDestroy(Context context) {
		if (sStart != 0) {
			Log.d(TAG, "session end " + context.getClass().getName() + ", "
					+ (System.currentTimeMillis() - sStart) + " ms");
			// Reset so that a second onDestroy without an init logs nothing.
			sStart = 0;
		}
	}
}
