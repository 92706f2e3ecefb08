// Stand-in for the game library's native methods in AppActivity (a cocos2d-x game's .so, which
// can't be had), as a Robolectric shadow: reads config.json as the engine does, keeps the launch
// parameters, runs the game script given as a Runnable, records the library it was asked to
// load (System.load is not intercepted by Robolectric) and the fields mapped for the game.
package org.cocos2dx.gamelib;


import com.uc108.mobile.runtime.AppActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	/** The game script; run by nativeExecuteScript. */
	public static Runnable script;
	public static String launchParams;
	public static String loadedLibrary;
	public static int scriptRuns;
	/** Each field handed to the game by onObjectMapping, as "name:type=value". */
	public static final List<String> mappedFields = new ArrayList<String>();

	@Resetter
	public static void reset() {
		script = null;
		launchParams = null;
		loadedLibrary = null;
		scriptRuns = 0;
		mappedFields.clear();
	}

	@Implementation
	protected static boolean nativeExecuteScript() {
		scriptRuns++;
		if (script != null) {
			script.run();
		}
		return true;
	}

	@Implementation
	protected static boolean nativeIsDebug() {
		return false;
	}

	@Implementation
	protected static boolean nativeIsLandScape() {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json")) {
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			return new JSONObject(json).getJSONObject("init_cfg").getBoolean("isLandscape");
		} catch (Exception e) {
			return false;
		}
	}

	@Implementation
	protected void initLaunchParams(String json) {
		launchParams = json;
	}

	@Implementation
	protected void onDynamicLoadNativeLibraries(String dynamicLibraryPath) {
		loadedLibrary = dynamicLibraryPath;
	}

	@Implementation
	protected static void nativeOnObjectMapping(Object object, String typeName, String fieldName, long valueMap) {
		mappedFields.add(fieldName + ":" + typeName + "=" + object);
	}
}
