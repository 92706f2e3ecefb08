/*
 * Turns a caller-supplied string map of order fields into a PayUserInfo, a role name and an
 * SMS-support flag. It also keeps the map itself for later use through getData.
 */
package com.ct108.sdk.pay;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.PayUserInfo;
import com.ct108.sdk.common.Utility;

import java.util.Hashtable;

/**
 * 用户信息
 * 
 */
public class PayInfo {
	private PayUserInfo payUserInfo;
	private String name;
	private Hashtable<String, String> mapData;
	private boolean isSupportSms;// 是否支持短代

	public Hashtable<String, String> getData() {
		return this.mapData;
	}

	/**
	 * With a null map nothing is set, so every getter returns null or false. A missing or
	 * non-numeric Role_Id is only logged and leaves userId unset, while a non-numeric
	 * Product_Price or Exchange_Id throws out of the constructor.
	 */
	public PayInfo(Hashtable<String, String> map) {
		if (map != null) {
			payUserInfo = new PayUserInfo();
			payUserInfo.channelId = map.get("Channel_Id");
			payUserInfo.clientId = map.get("Client_Id");
			try {
				payUserInfo.userId = Integer.valueOf(map.get("Role_Id"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (map.containsKey("Product_Price")) {
				payUserInfo.price = Integer.valueOf(map.get("Product_Price"));
			}
			payUserInfo.ip = Utility.getIpAddress(Ct108Sdk.getContext());
			payUserInfo.exchangeId = map.containsKey("Exchange_Id") ? Integer
					.valueOf(map.get("Exchange_Id")) : 1;// 默认为1
			name = map.get("Role_Name");
			mapData = map;
			setSupportSms(map);
		}
	}

	/**
	 * An absent key means supported; when present, only the exact value "1" turns it on.
	 */
	private void setSupportSms(Hashtable<String, String> map) {
		if (map.containsKey("SmsSupport")) {
			isSupportSms = map.get("SmsSupport").equals("1");
		}else {
			isSupportSms = true;
		}
	}

	/**
	 * 是否支持短代
	 * 
	 * @return
	 */
	public boolean getSupportSms() {
		return this.isSupportSms;
	}

	public String getName() {
		return name;
	}


	/**
	 * 用户传入参数
	 * 
	 * @return
	 */
	public PayUserInfo getPayUserInfo() {
		return payUserInfo;
	}
}
