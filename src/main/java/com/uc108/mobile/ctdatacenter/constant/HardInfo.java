/*
 * Mutable holder for device identifiers (SIM serial, IMEI, system ID, IMSI, Wi-Fi ID): plain
 * Strings with getters and setters and no validation, stored in AppDataCenter through setHardInfo.
 */
package com.uc108.mobile.ctdatacenter.constant;

public class HardInfo {
	
	/**
	 * Fields are package-private, so classes in this package can write them without the setters.
	 */
	String simSerialNumber;
	//IMEI码
	String imei;
	String systemId;
	
	String imsi;
	String wifiID;

	public String getWifiID() {
		return wifiID;
	}

	public void setWifiID(String wifiID) {
		this.wifiID = wifiID;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
