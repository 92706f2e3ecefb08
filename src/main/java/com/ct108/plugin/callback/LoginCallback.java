package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * Result of a channel login checked with the login server: 0 with "name" and "token" in extra on
 * success, another code on failure.
 */
public interface LoginCallback {
	/**
	 * 4 marks a failed request or unreadable reply; other nonzero codes come from StatusCode.
	 */
	public void OnActionResult(int result, String msg, Hashtable<String, String> extra);
}
