// Stand-in for the Tencent XG push service's settings (the push service can't be had): keeps the
// debug switch and the app's access id and key.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static volatile boolean debug;
	static volatile long accessId = -1;
	static volatile String accessKey;

	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}

	public static void setAccessId(Context context, long accessId) {
		XGPushConfig.accessId = accessId;
	}

	public static void setAccessKey(Context context, String accessKey) {
		XGPushConfig.accessKey = accessKey;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static long getAccessId() {
		return accessId;
	}
}
