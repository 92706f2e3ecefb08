/*
 * Reads single string values from JSON config files bundled as classpath resources under /assets.
 * Each public getter names a file and key, and getValue loads and parses the whole file through
 * readInit on every call, with no caching. A read failure, a missing key or an empty string all
 * come back as null.
 */
package com.uc108.mobile.channelsdk.utils;

import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoConfigReader {
	
	

	private JSONObject readInit(String configPath) throws Exception {
		// A missing resource yields a null stream, so the InputStreamReader constructor throws,
		// and getValue turns that into null.
		InputStream in = CtChannelInfoSDK.class.getResourceAsStream(configPath);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,"utf-8"));
		StringBuffer sb = new StringBuffer();
		String str;
		try {
			while ((str = reader.readLine()) != null) {
				sb.append(str).append("\n");
			}
		} finally {
			reader.close();
		}
		return new JSONObject(sb.toString());
	}
	
	
	public String getUmengChannel(){
		return getValue("/assets/UmengConfig.json","channelId");
	}
	public String getPayChannelId(){
		return getValue("/assets/ChannelConfig.json","pay_channel_id");
	}
	public String getRecommanderId(){
		return getValue("/assets/ChannelConfig.json","recommander_id");
	}
	private String getValue(String jsonPath,String key){
		JSONObject json = null;
		try {
			json = readInit(jsonPath);
		} catch (Exception e) {
			return null;
		}
		try {
			String value = null;
			if(json != null)
			{
				value = json.getString(key);
			}
			// Empty strings become null, so callers test only for null.
			if(value!=null && value.equals("")) value =null;
			return value;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
