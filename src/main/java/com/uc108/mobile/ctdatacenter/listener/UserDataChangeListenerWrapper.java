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
	 * Iterates over a copy taken under the lock, so a listener may add or remove listeners. Listeners
	 * always receive "" and null instead of the given date and params; only eventType is passed
	 * through.
	 */
	public static void onEvent(int eventType, String date, HashMap<String, Object> params) {
		ArrayList<UserDataChangeListener> listeners;
		synchronized (UserDataChangeListenerWrapper.class) {
			listeners = new ArrayList<UserDataChangeListener>(listenerList);
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onUserDataChangeListener(eventType, "", null);
		}
	}

}
