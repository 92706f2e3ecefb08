/*
 * Routes SDK results to the game through an app-local broadcast. addListener wraps a listener in a
 * receiver filtered on "<package>.SDK". onCallback sends an intent with that action, limited to
 * the app's own package. Receivers are tracked per context so that each context has at most one.
 */
package com.ct108.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.plugin.common.TcySdkBroadcastReceiver;
import com.ct108.sdk.Ct108Sdk;

import java.util.HashMap;
import java.util.Hashtable;

public class TcyListenerWrapper {

	private static TcyListenerWrapper wrapper = null;
	/**
	 * Keyed by context.toString(), so the same context object maps to the same entry; guarded by
	 * the synchronized methods.
	 */
	HashMap<String, TcySdkBroadcastReceiver> map = null;

	public static synchronized TcyListenerWrapper getInstance() {
		if (wrapper == null)
			wrapper = new TcyListenerWrapper();

		return wrapper;
	}

	private TcyListenerWrapper() {
		map = new HashMap<String, TcySdkBroadcastReceiver>();
	}

	public synchronized void addListener(Context context,
			TcySDKListener _listener) {
		if (context == null || _listener == null)
			return;

		// Removes any receiver already registered for this context, so calling again replaces the
		// listener rather than adding a second one.
		unRegisterReceiver(context);

		TcySdkBroadcastReceiver receiver = new TcySdkBroadcastReceiver();
		receiver.setListener(_listener);

		IntentFilter filter = new IntentFilter();
		filter.addAction(context.getPackageName() + ".SDK");

		// From API 33, runtime receivers must state whether they are exported. This one stays
		// private to the app; before API 33 through the app's signature permission (the
		// manifest's).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);

		map.put(context.toString(), receiver);
	}

	/**
	 * Any exception from unregistering is ignored. The map entry is removed only after
	 * unregistering succeeds.
	 */
	public synchronized void unRegisterReceiver(Context context) {
		if (context == null)
			return;
		String key = context.toString();
		try {
			if (map.containsKey(key)) {
				TcySdkBroadcastReceiver receiver = map.get(key);
				context.unregisterReceiver(receiver);
				map.remove(key);
			}
		} catch (Exception e) {

		}
	}

	public synchronized void onCallback(int resultCode, String msg,
			Hashtable<String, String> table) {
		// Nothing is sent when the SDK has no context yet.
		Context context = Ct108Sdk.getContext();
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(context.getPackageName() + ".SDK");
			intent.setPackage(context.getPackageName());
			intent.putExtra("resultCode", resultCode);
			// A null message is sent as an empty string.
			intent.putExtra("msg", msg == null ? "" : msg);

			// From the table, only StatusCode is put on the intent; all other entries are dropped.
			if (table != null && table.containsKey("StatusCode"))
				intent.putExtra("StatusCode", table.get("StatusCode"));

			context.sendBroadcast(intent);
		}
	}
}
