package com.ct108.usersdk.listener;

/**
 * Outcome of sending an SMS code; statuscode is the server's code, -1 while a countdown runs and
 * -3 for a request refused locally.
 */
public interface OnSendSmsCodeListener {
	/**
	 * Test succeed first, because statuscode mixes server codes with the local -1 and -3.
	 */
	public void onSendSmsCodeCompleted(boolean succeed, String msg, int statuscode);

	/** The request is about to be sent. */
	public void onRequestStartSendSms();

	/** Called before the countdown check, whether or not a request follows. */
	public void onBerforSendSms();
}
