/*
 * Reports an area update's outcome, its message and the data map.
 */
package com.ct108.usersdk.listener;

import java.util.HashMap;

public interface OnUpdateAreaListener {
	public void onUpdateAreaCompleted(boolean successed, String msg, HashMap<String, Object> data);
}
