/*
 * Adapts the InterfacePush plugin calls onto the Tencent XG push SDK, holding the access id and
 * key passed in through configDeveloperInfo. Credentials reach XGPushConfig only while the static
 * debug flag is on, and both configDeveloperInfo and setDebugMode push them, so either call order
 * works once debug is enabled. The -1 id and null key mean not configured. Register, alias and tag
 * calls forward directly to XGPushManager with the stored Context.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class PushXinge implements InterfacePush {
	protected static String TAG = "PushXinge";

	private Context mContext = null;
	// XG的开发者信息
	private long XG_V2_ACCESS_ID = -1;
	private String XG_V2_ACCESS_KEY = null;
    /**
     * Points at the most recently constructed instance.
     */
    public static PushXinge sInstance = null;
    /**
     * Static, so one setDebugMode call affects every instance.
     */
    private static boolean isDebug = false;
    
	public PushXinge(Context context) {
		mContext = context;
        sInstance = this;
	}
	
	/**
	 * Error information
	 * @param message
	 * @param tr
	 */
	public static void LogE(String message, Exception tr) {
	    Log.e(TAG, message, tr);
	    tr.printStackTrace();
	}

	/**
	 * Debug information
	 * @param msg
	 */
	public static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		if (cpInfo.containsKey("XG_V2_ACCESS_ID")) {
			// A non-numeric value makes Long.valueOf throw NumberFormatException.
			XG_V2_ACCESS_ID = Long.valueOf(cpInfo.get("XG_V2_ACCESS_ID"));
		}
		
		if (cpInfo.containsKey("XG_V2_ACCESS_KEY")) {
			XG_V2_ACCESS_KEY = cpInfo.get("XG_V2_ACCESS_KEY");
		}
		
        // With debug off, the stored credentials are not handed to XGPushConfig here.
        if (isDebug && XG_V2_ACCESS_ID != -1) {
            XGPushConfig.setAccessId(mContext, XG_V2_ACCESS_ID);
        }
        if (isDebug && XG_V2_ACCESS_KEY != null) {
            XGPushConfig.setAccessKey(mContext, XG_V2_ACCESS_KEY);
        }
	}

	@Override
	public void setDebugMode(boolean debug) {
		// The flag enables LogD output and the credential push below.
		isDebug = debug;
		XGPushConfig.enableDebug(mContext, debug);
		// Repeats the credential push so values configured before debug was enabled are applied
		// now.
		if (isDebug && XG_V2_ACCESS_ID != -1) {
		    XGPushConfig.setAccessId(mContext, XG_V2_ACCESS_ID);
		}
		if (isDebug && XG_V2_ACCESS_KEY != null) {
		    XGPushConfig.setAccessKey(mContext, XG_V2_ACCESS_KEY);
		}
	}
	@Override
	public String getSDKVersion() {
		return "0.1.0";
	}

	@Override
	public String getPluginVersion() {
		return "0.1.0";
	}

	@Override
	public void startPush() {
		XGPushManager.registerPush(mContext);
	}

	@Override
	public void closePush() {
		XGPushManager.unregisterPush(mContext);
	}

	@Override
	public void setAlias(String alisa) {
		XGPushManager.registerPush(mContext, alisa);
	}

	@Override
	public void delAlias(String alisa) {
		// Ignores the given alias and re-registers with "*" in its place.
		XGPushManager.registerPush(mContext, "*");
	}

	@Override
	public void setTags(ArrayList<String> tags) {
		// One SDK call per tag; an empty list makes no calls.
		for (String tag : tags) {
			XGPushManager.setTag(mContext, tag);
		}
	}

	@Override
	public void delTags(ArrayList<String> tags) {
		for (String tag : tags) {
			XGPushManager.deleteTag(mContext, tag);
		}
	}

}
