package com.ct108.usersdk.listener;

/**
 * Password change: the request starts (after local checks), then its outcome.
 */
public interface OnSetPasswordListener {
	/**
	 * Not called for a request that the local checks refuse.
	 */
	public void onRequestStartSavePwd();

	public void onSavePwdCompleted(boolean successed, String msg);
}
