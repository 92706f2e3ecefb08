/*
 * Passes an SDK result broadcast to one listener: the result code and message always, plus the
 * status code when the broadcast has one.
 */
package com.ct108.plugin.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.callback.TcySDKListener;

import java.util.Hashtable;

/**
 * Turns TcyListenerWrapper's "<package>.SDK" broadcast (resultCode, msg and an optional
 * StatusCode) into one TcySDKListener.onCallback call.
 */
public class TcySdkBroadcastReceiver extends BroadcastReceiver {
	private TcySDKListener listener;

	public void setListener(TcySDKListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener set, the broadcast is dropped.
		if (listener == null) {
			return;
		}
		// A broadcast without resultCode reports 0.
		int resultCode = intent.getIntExtra("resultCode", 0);
		String msg = intent.getStringExtra("msg");
		// The table stays null unless a StatusCode extra is present; then it has exactly that one
		// entry.
		Hashtable<String, String> table = null;
		String statusCode = intent.getStringExtra("StatusCode");
		if (statusCode != null) {
			table = new Hashtable<String, String>();
			table.put("StatusCode", statusCode);
		}
		listener.onCallback(resultCode, msg, table);
	}
}
