package com.uc108.mobile.ctdatacenter.listener;

import java.util.HashMap;

/**
 * Told of each change of the user's data; eventType is one of UserConstant's CHANGE_* codes.
 */
public interface UserDataChangeListener {
	public void onUserDataChangeListener(int eventType, String date, HashMap<String, Object> params);
}
