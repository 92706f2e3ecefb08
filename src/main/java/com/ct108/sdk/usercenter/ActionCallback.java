package com.ct108.sdk.usercenter;

/**
 * Told when a user action (login, register, modify, bind...) ends; result 0 is success.
 */
public interface ActionCallback {
	/**
	 * ActionID tells which action ended, so one callback can serve several actions.
	 */
	public void onCompleted(int ActionID, int result, String msg);
}
