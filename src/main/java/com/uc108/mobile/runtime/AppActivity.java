/*
 * Hosts the Cocos engine and delays its start until the branding screen and a library check (both
 * through StartUpHelper) allow it, and until the activity is in the foreground. The running mode
 * is the state these steps share: onResume sets it to foreground and replays a postponed engine
 * start, and onPause sets it back to background. The engine start passes the launch mode and
 * launch path to native code as JSON, sets the orientation the native side asks for, and in debug
 * builds checks the network and records the Wi-Fi address. It also loads native libraries from a
 * path in the intent and copies an object's instance fields to native code.
 */
package com.uc108.mobile.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.uc108.mobile.library.mcagent.MCAgent;
import com.uc108.mobile.runtime.StartUpHelper.IBranding;
import com.uc108.mobile.runtime.StartUpHelper.ICocosLib;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

	public static final String DYNAMIC_LIBRARY_PATH_STRING = "DynamicLibraryPath";
	public static final String LAUNCH_MODE_STRING = "LaunchMode";
	public static final String LAUNCH_PATH_STRING = "LaunchPath";

	private static final String TAG = "AppActivity";

	enum RunningMode {
		Background, Forceground
	}

	/**
	 * Starts as Background, so a library check that finishes before the first onResume is always
	 * postponed.
	 */
	private RunningMode mRunningMode = RunningMode.Background;

	static String hostIPAdress = "0.0.0.0";

	/**
	 * Holds the postponed engine start; non-null only between a background onReady and the replay
	 * triggered by onResume.
	 */
	private Runnable mCocsLib = null;
	private int mLaunchMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final int launch = getLaunchMode();

		StartUpHelper.log(TAG, "Activity.onCreate()"
				+ StartUpHelper.launchCheck(launch));

		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mLaunchMode = launch;

		// Posted to the GL thread once branding completes; after running the script it uploads the
		// log and drops the StartUpHelper singleton.
		final Runnable done = new Runnable() {
			public void run() {
				launchScript();
				StartUpHelper.log(TAG, "cocos running");
				StartUpHelper.logUpload();
				StartUpHelper.removeInstance();
			}
		};

		final StartUpHelper helper = StartUpHelper.getInstance();
		helper.init(this);
		helper.showBranding(new IBranding() {
			public void onCompletion() {
				runOnGLThread(done);
			}
		});

		helper.libCheck(launch, new ICocosLib() {
			public void onReady() {
				Log.d(TAG, mRunningMode.toString());
				// The postponed runnable calls this same onReady again; by then onResume has set
				// Forceground, so the second call reaches the engine-start branch and then clears
				// mCocsLib.
				if (mRunningMode == RunningMode.Background) {

					// 处于后台时推迟到onResume再初始化引擎
					final ICocosLib cocosLib = this;

					mCocsLib = new Runnable() {
						@Override
						public void run() {
							cocosLib.onReady();
							mCocsLib = null;
						}
					};

				} else {
					long time = new Date().getTime();
					initCocosEngine();
					time = new Date().getTime() - time;
					StartUpHelper.log(TAG, "initCocosEngine().consume " + time
							+ " ms");
					helper.onBradingCompletion();
				}
			}
		});
	}

	private void readyCocos() {
		if (mCocsLib != null) {
			// Posting with zero delay runs the postponed start on a later pass of the main loop,
			// after the current onResume has finished.
			new Handler().postDelayed(mCocsLib, 0);
		}
	}

	protected void initCocosEngine() {
		super.initCocosEngine();

		PluginWrapper.init(this);
		MCAgent.init(this);
		MobclickAgent.updateOnlineConfig(this);

		initLaunchEnv();

		if (nativeIsLandScape()) {
			Log.v(TAG, "nativeIsLandScape is true");
			AppActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			Log.v(TAG, "nativeIsLandScape is false");
			AppActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		if (nativeIsDebug()) {

			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// Only Wi-Fi or Ethernet counts as connected here; choosing OK opens Wi-Fi settings
			// and ends the process, while Cancel carries on.
			if (!isNetworkConnected()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Warning");
				alert.setMessage("Please open WIFI for debuging...");
				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										Settings.ACTION_WIFI_SETTINGS));
								finish();
								System.exit(0);
							}
						});
				alert.setNegativeButton("Cancel", null);
				alert.setCancelable(true);
				alert.show();
			}

			hostIPAdress = getHostIpAddress();
		}
	}

	public int getLaunchMode() {
		// Defaults to 1 when the intent carries no LaunchMode extra.
		return this.getIntent().getIntExtra(LAUNCH_MODE_STRING, 1);
	}

	public Bundle getMetaData() {
		Bundle metaData = null;
		try {
			final ApplicationInfo ai = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);

			metaData = ai.metaData;
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// Null when the package lookup fails.
		return metaData;
	}

	private void launchScript() {
		nativeExecuteScript();
	}

	private native static boolean nativeExecuteScript();

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		ArrayList<Integer> networkTypes = new ArrayList<Integer>();
		networkTypes.add(ConnectivityManager.TYPE_WIFI);
		try {
			// TYPE_ETHERNET is read by reflection, so if the field does not exist only Wi-Fi is
			// accepted.
			Field f = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
			networkTypes.add(f.getInt(null));
		} catch (NoSuchFieldException nsfe) {
		} catch (IllegalAccessException iae) {
			throw new RuntimeException(iae);
		}
		if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
			return true;
		}
		return false;
	}

	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		// 低字节为第一段
		return (ip & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "."
				+ ((ip >>>= 8) & 0xFF) + "." + (ip >>> 8 & 0xFF);
	}

	public static String getLocalIpAddress() {
		return hostIPAdress;
	}

	private native static boolean nativeIsDebug();

	private native static boolean nativeIsLandScape();

	@Override
	public void onResume() {
		// Set before readyCocos so the replayed onReady sees the foreground state.
		mRunningMode = RunningMode.Forceground;
		readyCocos();
		super.onResume();

		PluginWrapper.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		mRunningMode = RunningMode.Background;

		StartUpHelper.log(TAG, "Activity.onPause()");

		super.onPause();

		PluginWrapper.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		PluginWrapper.onDestroy(this);
		MCAgent.onDestroy(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();

		if (getAndroidVersionSDKInt() < 14) {
			// On API levels below 14 the surface asks for RGB565 with no alpha, a 16-bit depth
			// buffer and an 8-bit stencil buffer.
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		}

		PluginWrapper.setGLSurfaceView(glSurfaceView);

		return glSurfaceView;
	}

	protected void onDynamicLoadNativeLibraries(String dynamicLibraryPath) {

		try {
			System.load(dynamicLibraryPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onLoadNativeLibraries() {
		// A LaunchPath-style extra naming a library file switches loading to System.load with that
		// path; without it the base class loads the default libraries.
		String dynamicLibraryPath = getIntent().getStringExtra(
				DYNAMIC_LIBRARY_PATH_STRING);

		if (dynamicLibraryPath == null) {
			super.onLoadNativeLibraries();
		} else {
			onDynamicLoadNativeLibraries(dynamicLibraryPath);
		}
	}

	@Deprecated
	private native static void nativeSetLaunchMode(int launchMode);

	@Deprecated
	private native static boolean nativeSetLaunchPath(String launchPath);

	private void initLaunchEnv() {

		final int mode = mLaunchMode;
		// The same mode also goes to Cocos2dxHelper's static field, alongside the JSON.
		Cocos2dxHelper.sLaunchMode = mode;

		try {
			String path = getIntent().getStringExtra(LAUNCH_PATH_STRING);
			// A missing path is sent as an empty string, so with the default mode the JSON is
			// {"LaunchMode":1,"LaunchPath":""}.
			if (path == null) {
				path = "";
			}

			JSONObject obj = new JSONObject();
			obj.put(LAUNCH_MODE_STRING, mode);
			obj.put(LAUNCH_PATH_STRING, path);

			String json = obj.toString();
			Log.d(TAG, json);
			initLaunchParams(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private native void initLaunchParams(String json);

	protected static native void nativeReleaseAppDelegate();

	protected native static void nativeRuntimeEnd();

	@Override
	public void destoryRuntime() {
		// The native app delegate is released on the UI thread, whatever thread asks for it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.nativeReleaseAppDelegate();
			}
		});
	}

	public static int getAndroidVersionSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	public static void onObjectMapping(Object instance, long ValueMap) {
		Class<?> cls = instance.getClass();
		// Only fields declared on the instance's own class are visited, not inherited ones; static
		// and final fields are skipped.
		Field fields[] = cls.getDeclaredFields();
		for (Field field : fields) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
				continue;
			}

			Object v = null;
			field.setAccessible(true);
			try {
				// If the read fails, v stays null and the field is skipped.
				v = field.get(instance);
			} catch (IllegalAccessException e)
			{
				Log.d("AppActivity.onObjectMapping", e.getMessage());
				e.printStackTrace();
			}

			if (v != null) {

				Log.d("AppActivity.onObjectMapping", field.getName() + ":"
						+ v.getClass().getSimpleName() + "=" + v.toString());

				if (v instanceof Enum) {
					// Enums are passed as their name, so their type name becomes String.
					v = v.toString();
				}

				// Example: an int field count holding 3 is boxed, so native code receives (3,
				// "Integer", "count", ValueMap).
				nativeOnObjectMapping(v, v.getClass().getSimpleName(),
						field.getName(), ValueMap);
			}
		}
	}

	private static native void nativeOnObjectMapping(Object object,
			String typeName, String fieldName, long valueMap);
}
