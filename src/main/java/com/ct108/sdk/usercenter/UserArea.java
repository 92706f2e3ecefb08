package com.ct108.sdk.usercenter;

/**
 * The user's area as region codes. A six-digit area code "PPCCDD" gives province "PP0000",
 * city "PPCC00" and district "PPCCDD".
 */
public class UserArea {
	/**
	 * Fields start as "", so the getters return null only after a setter was given null.
	 */
	private String province = "";
	private String city = "";
	private String district = "";

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * area needs at least four characters or substring throws; "123456" gives "120000", "123400",
	 * "123456".
	 */
	public void setUserArea(String area) {
		province = area.substring(0, 2) + "0000";
		city = area.substring(0, 4) + "00";
		district = area;
	}
}
