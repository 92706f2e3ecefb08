/*
 * Keeps a map from each game activity's toString() key to the helper object created for it, and
 * every method reads or changes that map under the singleton's lock. addPluginActivity must run
 * first for an activity: until it stores a helper under that key, every lifecycle call for the
 * activity finds nothing and returns. Each lifecycle method goes through call, which looks the
 * helper up and invokes its method by reflection. onDestroy is the only method that removes an
 * entry.
 */
package com.ct108.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ct108.sdk.common.ConfigReader;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Drives the channel's activity helper named by the config's "pluginActivity": one instance per
 * game activity (keyed by context.toString()), created in addPluginActivity, and told the
 * activity's lifecycle through its public methods of the same names (onCreate(Context),
 * onResume(Context), ..., onActivityResult(Context, int, int, Intent)) where it has them.
 * With no "pluginActivity" nothing is driven.
 */
public class TcyPluginActivityWrapper {
	private static final String TAG = "TcyPluginActivity";
	private static TcyPluginActivityWrapper instance;
	/**
	 * Keyed by context.toString(), so one activity keeps the same entry across calls; a helper is
	 * stored here only once its class was created.
	 */
	private final HashMap<String, Object> pluginActivities = new HashMap<String, Object>();

	public static synchronized TcyPluginActivityWrapper getInstance() {
		if (instance == null) {
			instance = new TcyPluginActivityWrapper();
		}
		return instance;
	}

	private TcyPluginActivityWrapper() {
	}

	public synchronized void addPluginActivity(Context context) {
		if (context == null) {
			return;
		}
		String className = ConfigReader.getInstance().getPluginActivity();
		// A second call for an activity that already has a helper does nothing, so the helper
		// never gets onCreate twice.
		if (className == null || className.equals("") || pluginActivities.containsKey(context.toString())) {
			return;
		}
		try {
			// Needs a class with a public no-argument constructor; if loading or constructing
			// fails, the error is logged and nothing is stored.
			Object pluginActivity = Class.forName(className).newInstance();
			// Must be stored before the onCreate call, because call finds the helper through this
			// map.
			pluginActivities.put(context.toString(), pluginActivity);
			call(context, "onCreate", new Class<?>[] { Context.class }, context);
		} catch (Exception e) {
			Log.e(TAG, "pluginActivity " + className + ": " + e);
		}
	}

	private synchronized void call(Context context, String name, Class<?>[] types, Object... args) {
		if (context == null) {
			return;
		}
		Object pluginActivity = pluginActivities.get(context.toString());
		if (pluginActivity == null) {
			return;
		}
		try {
			// getMethod needs the exact parameter types; a helper method with other parameter
			// types counts as not handled.
			Method m = pluginActivity.getClass().getMethod(name, types);
			m.invoke(pluginActivity, args);
		} catch (NoSuchMethodException e) {
			// the helper does not handle this call
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResume(Context context) {
		call(context, "onResume", new Class<?>[] { Context.class }, context);
	}

	public void onPause(Context context) {
		call(context, "onPause", new Class<?>[] { Context.class }, context);
	}

	public void onStop(Context context) {
		call(context, "onStop", new Class<?>[] { Context.class }, context);
	}

	public void onStart(Context context) {
		call(context, "onStart", new Class<?>[] { Context.class }, context);
	}

	public void onRestart(Context context) {
		call(context, "onRestart", new Class<?>[] { Context.class }, context);
	}

	public void finish(Context context) {
		call(context, "finish", new Class<?>[] { Context.class }, context);
	}

	public void onNewIntent(Context context, Intent intent) {
		call(context, "onNewIntent", new Class<?>[] { Context.class, Intent.class }, context, intent);
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// The two ints are boxed to Integer here and unboxed by invoke to match the int.class
		// parameters.
		call(context, "onActivityResult", new Class<?>[] { Context.class, int.class, int.class, Intent.class },
				context, requestCode, resultCode, data);
	}

	/**
	 * Tells the helper and forgets it.
	 */
	public void onDestroy(Context context) {
		// The helper hears onDestroy before it is removed; every later call for this activity is
		// ignored.
		call(context, "onDestroy", new Class<?>[] { Context.class }, context);
		synchronized (this) {
			if (context != null) {
				pluginActivities.remove(context.toString());
			}
		}
	}
}
