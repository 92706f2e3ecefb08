package com.ct108.sdk.common;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject: a null object or a missing key gives false, 0, "" or null,
 * so ConfigReader works without a config.
 */
public class JSONHelper {

	public static boolean getJSONBool(JSONObject obj, String key) {
		if (obj == null) return false;
		// optBoolean also reads the strings "true" and "false".
		return obj.optBoolean(key, false);
	}

	public static int getJSONInt(JSONObject obj, String key) {
		if (obj == null) return 0;
		// optInt also parses numeric strings and truncates doubles, e.g. 3.9 gives 3.
		return obj.optInt(key, 0);
	}

	public static String getJSONString(JSONObject obj, String key) {
		return getJSONString(obj, key, "");
	}

	public static String getJSONString(JSONObject obj, String key, String defaultValue) {
		// A JSON null gives defaultValue, not the text "null" that optString would return.
		if (obj == null || !obj.has(key) || obj.isNull(key)) return defaultValue;
		// A number or boolean value comes back as its string form.
		return obj.optString(key, defaultValue);
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		if (obj == null) return null;
		return obj.optJSONObject(key);
	}

	/**
	 * Every value as its string form; null for a null object.
	 */
	public static Hashtable<String, String> ConvertToMap(JSONObject obj) {
		if (obj == null) return null;
		Hashtable<String, String> map = new Hashtable<String, String>();
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String key = it.next();
			// A JSON null becomes "" rather than "null"; nested objects and arrays become their
			// JSON text.
			map.put(key, obj.isNull(key) ? "" : obj.opt(key).toString());
		}
		return map;
	}

	/**
	 * "&k1=v1&k2=v2..." with URL-encoded values, to be appended to a query as is; "" for null.
	 */
	public static String ConverToUrlQurey(JSONObject obj) {
		StringBuilder sb = new StringBuilder();
		// Every pair starts with "&", so the result can follow an existing "?x=y" directly.
		if (obj == null) return "";
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String key = it.next();
			String value = obj.isNull(key) ? "" : obj.opt(key).toString();
			try {
				// Only values are encoded, never keys; if encoding fails the raw value is used.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append("&").append(key).append("=").append(value);
		}
		return sb.toString();
	}
}
