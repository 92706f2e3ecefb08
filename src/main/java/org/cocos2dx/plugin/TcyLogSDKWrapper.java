package org.cocos2dx.plugin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.util.CommonUtils;
import tcy.log.sdk.util.Logger;

/**
 * The game's and the start-up code's way into the log SDK.
 */
public class TcyLogSDKWrapper {

	/**
	 * Saves a custom event as StartUpHelper.logFail does; if nobody has called EventHandle.init
	 * yet, inits it first with the running application and the app code ("abbr") of
	 * assets/AppConfig.json.
	 */
	public static void customEvent(String event, long duration, Hashtable<String, String> params) {
		if (!EventHandle.isInited()) {
			try {
				// ActivityThread.currentApplication, reached by reflection, gives the running
				// Application with no context passed in. If init fails, the event is dropped.
				Context context = (Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				InitInfo info = new InitInfo();
				info.setAppcode(appCode(context));
				EventHandle.init(context, info);
			} catch (Exception e) {
				Logger.log("日志SDK初始化失败：%s", CommonUtils.stackTraceToString(e));
				return;
			}
		}
		CustomEvent customEvent = new CustomEvent();
		customEvent.setEvent(event);
		customEvent.setDuration(duration);
		// Copied into a HashMap for CustomEvent. A null params throws here.
		customEvent.setMap(new HashMap<String, String>(params));
		EventHandle.saveCustomLog(customEvent);
	}

	/**
	 * "" when the app has no AppConfig.json or it has no "abbr".
	 */
	private static String appCode(Context context) {
		try {
			InputStream in = context.getAssets().open("AppConfig.json");
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reads the whole file. A missing file, a read error or bad JSON returns "" through
			// the catch.
			for (int n; (n = in.read(buf)) != -1;) {
				data.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(data.toString("UTF-8")).optString("abbr", "");
		} catch (Exception e) {
			return "";
		}
	}

}
