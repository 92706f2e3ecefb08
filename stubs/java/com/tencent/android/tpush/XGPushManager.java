// Stand-in for the Tencent XG push service's client (the push service can't be had): keeps the
// device's registration, its alias ("*" unbinds it) and its tags; no message is ever pushed.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XGPushManager {
	private static volatile boolean registered;
	private static volatile String alias;
	private static final Set<String> tags = new CopyOnWriteArraySet<String>();

	public static void registerPush(Context context) {
		registered = true;
	}

	public static void registerPush(Context context, String account) {
		registered = true;
		alias = "*".equals(account) ? null : account;
	}

	public static void unregisterPush(Context context) {
		registered = false;
	}

	public static void setTag(Context context, String tag) {
		tags.add(tag);
	}

	public static void deleteTag(Context context, String tag) {
		tags.remove(tag);
	}

	public static boolean isRegistered() {
		return registered;
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}
}
