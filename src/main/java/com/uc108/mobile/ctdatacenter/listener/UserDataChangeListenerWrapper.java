package com.uc108.mobile.ctdatacenter.listener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static registry of user data listeners; duplicates are ignored on add.
 */
public class UserDataChangeListenerWrapper {

	private static ArrayList<UserDataChangeListener> listenerList = new ArrayList<UserDataChangeListener>();

	public synchronized static void addUserDataChangeListener(UserDataChangeListener listener) {
		if (!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}

	public synchronized static void removeUserDataChangeListener(UserDataChangeListener listener) {
		if (listenerList.contains(listener)) {
			listenerList.remove(listener);
		}
	}

	/**
	 * Iterates without holding the lock. Listeners always receive "" and null instead of the given
	 * date and params; only eventType is passed through.
	 */
	public static void onEvent(int eventType, String date, HashMap<String, Object> params) {
		for (int i = 0; i < listenerList.size(); i++) {
			listenerList.get(i).onUserDataChangeListener(eventType, "", null);
		}
	}

}
