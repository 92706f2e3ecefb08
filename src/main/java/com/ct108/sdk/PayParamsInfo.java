package com.ct108.sdk;

/**
 * One parameter of a pay URL, as handed to JniHelper.GetPayUrl.
 */
public class PayParamsInfo {
	public String key;
	public String value;

	/**
	 * Stored as given; no encoding or null check happens here.
	 */
	public PayParamsInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
