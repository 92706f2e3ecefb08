/*
 * Reports whether binding a phone succeeded, with a message.
 */
package com.ct108.usersdk.listener;

public interface OnBindPhoneListener {
	public void OnBindPhoneCompleted(boolean succeed, String message);
}
