/*
 * Reports a birthday update's outcome, its message and the data map.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnUpdateBirthdayListener {
	public void onUpdateBirthdayCompleted(boolean successed, String msg, HashMap<String, Object> data);
}
