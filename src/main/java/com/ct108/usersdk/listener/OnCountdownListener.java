package com.ct108.usersdk.listener;

/**
 * Ticks of a code countdown: the seconds left with the text for the send button, then the end.
 */
public interface OnCountdownListener {
	/**
	 * Seconds reaches 0 with the text 重新获取 right before onCountDownFinished.
	 */
	public void onCount(int Seconds, String message);

	public void onCountDownFinished();
}
