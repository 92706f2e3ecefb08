package com.ct108.usersdk.listener;

import java.util.HashMap;

/**
 * Outcome of sending a login SMS code, with the server's data (null while a countdown runs).
 */
public interface OnSendSmsLoginListener {
	/**
	 * Unlike OnSendSmsCodeListener there is no status code; check data for null before use.
	 */
	public void onSendSmsCodeCompleted(boolean succeed, String msg, HashMap<String, Object> data);

	public void onRequestStartSendSms();

	public void onBerforSendSms();
}
