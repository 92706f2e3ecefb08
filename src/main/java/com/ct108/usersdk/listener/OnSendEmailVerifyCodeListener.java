/*
 * Callback for the outcome of an email verify code request, with status code.
 */
package com.ct108.usersdk.listener;

public interface OnSendEmailVerifyCodeListener {
	public void onSendEmailVerifyCodeCompleted(boolean successed,String msg ,int statuscode);
}
