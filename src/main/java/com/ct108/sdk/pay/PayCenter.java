package com.ct108.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.TcyPlugin;
import com.ct108.sdk.pay.ui.PayDialogHelper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Runs one pay session: the game's order in, the pay dialogs up, the result back to the game
 * through TcyPlugin.onChannelPayed (1 success, 4 cancel, 2 failure).
 */
public class PayCenter {

	/** What a pay way reports: 0 success, anything else failure. */
	public interface PayResponse {
		public void onPayed(int result, String msg, HashMap<String, Object> data);
	}

	private static PayCenter payCenter;
	private PayResponse payResponse;
	private Context context;
	private String failedMsg;

	public static synchronized PayCenter getInstance() {
		if (payCenter == null)
			payCenter = new PayCenter();
		return payCenter;
	}

	/**
	 * Called by the TCY plugin's OnPayOrder with the game's product table; the context is the
	 * game's activity.
	 */
	public void startPay(Context context, Hashtable<String, String> payInfo) {
		this.context = context;
		// Cleared so a failure from an earlier session is not reported by this session's closePay.
		failedMsg = null;
		PayData.getInstance().setPayInfo(new PayInfo(payInfo));
		// Set before the dialogs open; endPay does nothing unless it is set, so each session
		// reports only one result.
		PayData.getInstance().setIsPaying(true);
		// context must be an Activity, since the quick-pay call below casts it.
		PayDialogHelper.initConfiguration(context);
		// The way used last gets the quick-pay dialog; with none the pay-way picker shows.
		PayDialogHelper.showPreviousPayDialog((Activity) context);
	}

	/** Keeps the chosen way and its listener, then PayMethodActivity runs the way. */
	public void startPayWay(Activity activity, PayWayInfo info, PayResponse response) {
		this.context = activity;
		this.payResponse = response;
		PayData.getInstance().setPayWayInfo(info);
		activity.startActivity(new Intent(activity, PayMethodActivity.class));
	}

	/**
	 * The way's result: a success ends the session and remembers the way for the quick-pay
	 * dialog; a failure goes to the dialog only, which lets the user try again.
	 */
	public void onCallBack(int result, String msg, HashMap<String, Object> data) {
		// Copied first because endPay clears payResponse, yet the way's listener must still hear
		// this success.
		PayResponse response = payResponse;
		if (result == 0) {
			PayWayInfo info = PayData.getInstance().getPayWayInfo();
			// The way's id is stored under PAYWAY only after a success.
			if (info != null && context != null)
				PaySharedPreferences.SetIntgerValue(context, "PAYWAY", info.getId());
			endPay(1, msg, data);
		} else {
			// A null message is kept as "", so closePay still reports a failure rather than a
			// cancel.
			failedMsg = msg != null ? msg : "";
		}
		if (response != null)
			response.onPayed(result, msg, data);
	}

	/**
	 * Ends the session when the dialogs close: the game hears of a cancel, or of the last
	 * failure; nothing more once the session has ended.
	 */
	public void closePay() {
		if (failedMsg != null)
			endPay(2, failedMsg, null);
		else
			endPay(4, "取消支付", null);
	}

	private void endPay(int channelResult, String msg, HashMap<String, Object> data) {
		// Only the first end of a session reaches the game; later closePay or success calls stop
		// here.
		if (!PayData.getInstance().isPaying())
			return;
		PayData.getInstance().setIsPaying(false);
		payResponse = null;
		Hashtable<String, String> info = new Hashtable<String, String>();
		if (data != null) {
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				// Null keys and values are dropped, since Hashtable rejects null.
				if (entry.getKey() != null && entry.getValue() != null)
					info.put(entry.getKey(), entry.getValue().toString());
			}
		}
		// The order this session paid (none for a cancel) is the one the plugin reports.
		TcyPlugin.getInstance().setLastPayOrder(info.containsKey("order_no") ? info.get("order_no") : "");
		TcyPlugin.getInstance().onChannelPayed(channelResult, msg, info);
	}
}
