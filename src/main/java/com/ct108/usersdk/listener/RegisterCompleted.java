/*
 * Callbacks for a registration outcome: success with credentials, failure message, or teardown.
 */
package com.ct108.usersdk.listener;

public interface RegisterCompleted {
	public void onRegisterSucceed(String userName, String password);

	public void onRegisterFailed(String msg);
	
	public void onDestroy();
}
