/*
 * Writes debug-level messages to Android's log under the single TcyLogSDK tag; the varargs
 * overload formats them first with String.format.
 */
package tcy.log.sdk.util;

import android.util.Log;

public final class Logger {

	private static final String TAG = "TcyLogSDK";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

}
