package com.uc108.mobile.ctsharesdk.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

/**
 * 微信分享结果的广播接收：the app's WeChat entry broadcasts WeChat's answer to a share (action:
 * package name + ".CtShareWechat", extras "errCode" and "errStr"), and it reaches the listener of
 * the share in progress once.
 */
public class CtShareWechatSDKTools {
	public static final String ACTION_SUFFIX = ".CtShareWechat";
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;

	private static CtShareListener ctShareListener;
	private static boolean registered = false;

	/**
	 * 注册广播接收，重复调用只注册一次
	 */
	public static synchronized void registerBroadcastReceiver(Context context) {
		if (registered) {
			return;
		}
		// The action is the package name plus ACTION_SUFFIX, so it matches only this app's
		// broadcast.
		IntentFilter filter = new IntentFilter(context.getPackageName() + ACTION_SUFFIX);
		// Private to the app; before API 33 through the app's signature permission (the manifest's).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		// Set after registering, so later calls return early.
		registered = true;
	}

	/**
	 * Set before each share. The next broadcast takes it and clears it.
	 */
	public static synchronized void setListener(CtShareListener listener) {
		ctShareListener = listener;
	}

	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CtShareListener listener;
			// Taking and clearing the listener under the class lock gives one result to one
			// listener, even when two broadcasts arrive. A result with no listener set is dropped.
			synchronized (CtShareWechatSDKTools.class) {
				listener = ctShareListener;
				ctShareListener = null;
			}
			if (listener == null) {
				return;
			}
			// A missing errCode reads as -1 and goes to onError.
			int errCode = intent.getIntExtra("errCode", -1);
			if (errCode == ERR_OK) {
				listener.onComplete(errCode, null);
			} else if (errCode == ERR_USER_CANCEL) {
				listener.onCancel();
			} else {
				listener.onError(errCode, intent.getStringExtra("errStr"));
			}
		}
	};
}
