package com.ct108.plugin;

import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.JSONHelper;

import org.json.JSONObject;

/**
 * The using channel's settings from ct108sdkconfig.json, as handed to a plugin's init.
 */
public class ConfigInfo {
	private static ConfigInfo instance;

	public static synchronized ConfigInfo getInstance() {
		if (instance == null) {
			instance = new ConfigInfo();
		}
		return instance;
	}

	private ConfigInfo() {
	}

	/** The channel's whole block, null without a config. */
	public JSONObject getSDKConfig() {
		// Read through ConfigReader on every call, so a config loaded after this singleton was
		// made is still seen.
		return ConfigReader.getInstance().getUserSDK();
	}

	/** One string of the channel's block, "" when absent. */
	public String getString(String key) {
		// A null block also gives "", since JSONHelper checks for a null object before reading the
		// key.
		return JSONHelper.getJSONString(getSDKConfig(), key);
	}

	public String getAppId() {
		return ConfigReader.getInstance().getAppId();
	}

	public String getAppKey() {
		return ConfigReader.getInstance().getAppKey();
	}

	public int getGameId() {
		return ConfigReader.getInstance().getGameID();
	}

	public String getAppCode() {
		return ConfigReader.getInstance().getAppCode();
	}

	public boolean isDebug() {
		return ConfigReader.getInstance().isDebug();
	}
}
