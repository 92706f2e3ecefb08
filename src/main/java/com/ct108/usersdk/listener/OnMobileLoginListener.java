package com.ct108.usersdk.listener;

import java.util.HashMap;

/**
 * Outcome of opening, modifying, verifying or cancelling mobile login.
 */
public interface OnMobileLoginListener {
	/**
	 * One listener serves all four actions; the caller knows which one it started.
	 */
	public void OnMobileCompleted(boolean succeed, String message, HashMap<String, Object> data);
}
