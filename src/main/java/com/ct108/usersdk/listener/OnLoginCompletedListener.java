package com.ct108.usersdk.listener;

import java.util.HashMap;

/**
 * Outcome of a login: 0 on success, otherwise a failure code, with the server's data if any.
 */
public interface OnLoginCompletedListener {
	/**
	 * data may be null, so check it before reading fields.
	 */
	public void onLoginCompleted(int succeedType, String msg, HashMap<String, Object> data);
}
