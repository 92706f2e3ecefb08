package com.ct108.usersdk.listener;

import java.util.HashMap;

/**
 * Outcome of changing name and password together; data may tell that only the name changed.
 */
public interface OnModifyPasswordAndUserNameListener {
	/**
	 * data may be null; read it for the name-only case only when present.
	 */
	public void OnModifyPasswordAndUserNameCompleted(boolean successed, String msg,
			HashMap<String, Object> data);
}
