/*
 * Reports whether changing the user name succeeded, with a message.
 */
package com.ct108.usersdk.listener;

public interface OnModifyUsernameListener {
	public void onModifyUsernameCompleted(boolean successed, String msg);
}
