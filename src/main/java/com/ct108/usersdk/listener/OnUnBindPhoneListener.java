/*
 * Reports whether unbinding the phone succeeded, with a message.
 */
package com.ct108.usersdk.listener;

public interface OnUnBindPhoneListener {
	public void onUnBindPhoneCompleted(boolean succeed, String message);
}
