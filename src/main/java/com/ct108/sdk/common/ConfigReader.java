/*
 * Lazily created singleton that loads the ct108sdkconfig.json asset once and answers configuration
 * queries from it. The whole parsed document is kept in the static jsonRoot, and its "channels"
 * object in jsonConfig. Game-wide values such as debug, gameid, groupid, osname, appcode and
 * gameactivity are read from jsonRoot. Channel values go through getUserSDK, which picks the
 * object in channels named by channels.using. Ct108Sdk's context must be ready before the first
 * getInstance call, because the constructor reads the asset. A load failure is only printed, and
 * the fields it did not set stay null.
 */
package com.ct108.sdk.common;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.pay.PayArgumentInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReader {
	/**
	 * Group id that isFromTCYAPP compares with the configured groupid.
	 */
	private int TCYAPP_GROUPID=66;
	
	/**
	 * Synchronized so that concurrent first calls build only one instance and read the asset only
	 * once.
	 */
	public static synchronized ConfigReader getInstance() {
		if( configReader == null )
			configReader = new ConfigReader();
		return configReader;
	}
	
	private ConfigReader() {
		try {
			// init also assigns jsonRoot itself; if the "channels" lookup throws, jsonRoot is
			// already set but jsonConfig stays null.
			jsonConfig = init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Boxed so that null means not read yet; after the first isDebug call the cached value is
	 * returned every time.
	 */
	private Boolean debug = null;

    public boolean isDebug() {
        if( debug == null ) {
            debug = JSONHelper.getJSONBool(jsonRoot, "debug");
        }
        return debug;
    }

    public int getDownGroupId() {
    	return JSONHelper.getJSONInt(jsonRoot, "groupid");
    }

    public int getOsName() {
    	return JSONHelper.getJSONInt(jsonRoot, "osname");
    }

	static JSONObject jsonConfig;
	static JSONObject jsonRoot;
	static ConfigReader configReader;

	/**
	 * Reads the asset line by line as UTF-8 and puts a newline back after each line. The reader is
	 * closed in finally even when reading fails, and parsing happens only after the close.
	 */
	private JSONObject init() throws Exception {
		InputStream in = Ct108Sdk.getContext().getAssets().open(
				"ct108sdkconfig.json");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				"utf-8"));

		String str;
		StringBuffer sb = new StringBuffer();

		try {
			while ((str = reader.readLine()) != null) {
				sb.append(str + "\n");
			}
		} finally {
			reader.close();
		}
		jsonRoot = new JSONObject(sb.toString());
		return jsonRoot.getJSONObject("channels");
	}

	public String getPluginActivity() {
		return JSONHelper.getJSONString(getUserSDK(), "pluginActivity");
	}
	
	public String getGameactivity() {
		return JSONHelper.getJSONString(jsonRoot, "gameactivity");
	}

	public String getUsingSDKName() {
		return JSONHelper.getJSONString(jsonConfig, "using");
	}

	/**
	 * The active channel is found indirectly: with channels {"using":"x","x":{...}}, this returns
	 * the object under "x".
	 */
	public JSONObject getUserSDK() {
		String name = getUsingSDKName();
		return JSONHelper.getJSONObject(jsonConfig, name);
	}

	public String getUserSDKPackage() {
		return JSONHelper.getJSONString(getUserSDK(), "package");
	}

	@Deprecated
	public int getPluginGameID() {
		return JSONHelper.getJSONInt(getUserSDK(), "gameid");
	}

	/**
	 * Flattens the channel's userparams object into a URL query string, or returns an empty string
	 * when the channel or key is missing or reading it fails.
	 */
	public String getUserParams() {
		JSONObject mysdk, userParams;
		mysdk = getUserSDK();
		if (mysdk == null) {
			return "";
		}

		try {
			if (mysdk.has("userparams")) {
				userParams = mysdk.getJSONObject("userparams");
				return JSONHelper.ConverToUrlQurey(userParams);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String getLoginProxyName() {
		return JSONHelper.getJSONString(getUserSDK(), "loginproxyname");
	}

	public String getPayProxyName() {
		return JSONHelper.getJSONString(getUserSDK(), "payproxyname");
	}

	/**
	 * Copies every payparams entry into info as an extra argument, with each value turned into a
	 * string. A value that cannot be read is added as an empty string. A failure to get the
	 * payparams object itself is ignored, and any entries already added stay in info.
	 */
	public void getPayParamsHashtable(PayArgumentInfo info) {

		if (info == null) {
			return;
		}

		JSONObject mysdk, userParams;
		mysdk = getUserSDK();
		if (mysdk == null) {
			return;
		}

		try {
			if (mysdk.has("payparams")) {
				userParams = mysdk.getJSONObject("payparams");

				for (Iterator iter = userParams.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					String value = "";
					try {
						value = userParams.get(key).toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					info.AddExtArg(key, value);
				}
			}
		} catch (JSONException e) {

		}
		return;
	}

	/**
	 * Same as getUserParams, but built from payparams.
	 */
	public String getPayParams() {
		JSONObject mysdk, userParams;
		mysdk = getUserSDK();
		if (mysdk == null) {
			return "";
		}

		try {
			if (mysdk.has("payparams")) {
				userParams = mysdk.getJSONObject("payparams");
				return JSONHelper.ConverToUrlQurey(userParams);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Turns gameid into an app id of "188" followed by the id zero-padded to four digits: 5 gives
	 * "1880005", 42 gives "1880042", 123 gives "1880123" and 1234 gives "1881234". 10000 maps to
	 * "3001" and 0 to an empty string. Any other id of 1000 or more is appended as is, so 12345
	 * gives "18812345".
	 */
	public String getAppID() {
		int gid = getGameID();

		if (gid == 10000)
			return "3001";
		else if (gid == 0)
			return "";
		else if (gid >= 1000)
			return "188" + gid;
		else if (gid >= 100)
			return "1880" + gid;
		else if (gid >= 10)
			return "18800" + gid;
		else
			return "188000" + gid;
	}
	
	/**
	 * Takes its result from getAppID; only when that result is null does it apply the same mapping
	 * to the gid argument.
	 */
	@Deprecated
	public String getGameAppId(int gid) {
		String AppId = getAppID();
		if (AppId == null) {
			if (gid == 10000)
				AppId = "3001";
			else if (gid == 0) {
				AppId = "";
			} else {
				if (gid >= 1000)
					AppId = "188" + gid;
				else if (gid >= 100)
					AppId = "1880" + gid;
				else if (gid >= 10)

					AppId = "18800" + gid;
				else
					AppId = "188000" + gid;
			}
		}
		return AppId;
	}

	@Deprecated
	public String getAppId() {
		return JSONHelper.getJSONString(getUserSDK(), "appid");
	}

	public String getAppKey() {
		return JSONHelper.getJSONString(getUserSDK(), "appkey");
	}
    public int getRetryLoginTimes(){
    	return JSONHelper.getJSONInt(getUserSDK(), "retryLoginTimes");
    }

	/**
	 * 读取某个key的布尔配置值
	 * 
	 * @param keyName
	 * @return boolean
	 */
	public boolean isSupoort(String keyName) {
		return JSONHelper.getJSONBool(getUserSDK(), keyName);
	}

	/**
	 * 获取第一次注册的类型
	 */
	public String getFirstRegisterType() {
		return JSONHelper.getJSONString(getUserSDK(), "firstregistertype");
	}

	/**
	 * 获取登录失败的时候是否关闭弹框
	 */
	public boolean getLoginFailedCloseDialog() {
		return JSONHelper.getJSONBool(getUserSDK(), "loginfailedclosedialog");
	}

	/**
	 * 获取是否显示切换到卡支付
	 */
	public boolean getshowSwitchToCardPay() {
		return JSONHelper.getJSONBool(getUserSDK(), "showSwitchToCardPay");
	}

	/**
	 * Returns the channel's payways array, or null after printing the trace when the key is absent
	 * or is not an array.
	 */
	public JSONArray getPayWays() {
		JSONObject mysdk = getUserSDK();
		JSONArray buffArr = null;
		try {
			buffArr = mysdk.getJSONArray("payways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buffArr;
	}

	public JSONArray getLoginWays() {
		JSONObject mysdk = getUserSDK();
		JSONArray buffArr = null;
		try {
			buffArr = mysdk.getJSONArray("loginways");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buffArr;
	}

	/**
	 * The sms value is the name of another key in the same channel object, and that key holds the
	 * SMS pay ways.
	 */
	public String getSmsPay() {
		JSONObject mysdk = getUserSDK();
		String name = null;
		try {
			name = mysdk.getString("sms");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Two-step lookup: with {"sms":"smsways","smsways":[...]} this returns the smsways array. An
	 * sms value that is missing, empty or the literal text "null" gives null.
	 */
	public JSONArray getSmsPayWays() {
		JSONObject jsonSdk = getUserSDK();
		JSONArray buff = null;

		String payWay = getSmsPay();
		if (payWay == null || payWay.equals("null") || payWay.length() == 0)
			return null;

		try {
			buff = jsonSdk.getJSONArray(payWay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buff;
	}

	public int isForbidTcyUser() {
		return JSONHelper.getJSONInt(getUserSDK(), "isForbidTcyUser");
	}

	public boolean isForbidAutoRegister() {
		return JSONHelper.getJSONBool(getUserSDK(), "forbidAutoRegister");
	}

	public int isMusicEnabled() {
		return JSONHelper.getJSONInt(getUserSDK(), "isMusicEnabled");
	}

	public int getGameID() {
		return JSONHelper.getJSONInt(jsonRoot, "gameid");
	}

	public String getAppCode() {
		return JSONHelper.getJSONString(jsonRoot, "appcode");
	}
	
	/**
	 * True only when the configured groupid equals TCYAPP_GROUPID, 66.
	 */
	public boolean isFromTCYAPP() {
		return getDownGroupId() == TCYAPP_GROUPID;
	}
	
}
