package com.ct108.sdk.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the pay SDK keeps between sessions, such as the way used last ("PAYWAY").
 */
public class PaySharedPreferences {
	/**
	 * Every value lives in this one private preferences file; callers tell values apart by key.
	 */
	private static final String NAME = "ct108_pay";

	/** 0 when the key was never set. */
	public static int GetIntgerValue(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void SetIntgerValue(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		// commit() writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
}
