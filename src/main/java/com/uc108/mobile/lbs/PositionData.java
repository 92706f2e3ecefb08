package com.uc108.mobile.lbs;

/**
 * The user's last known position, as stored in UserDataCenter.
 */
public class PositionData {
	/**
	 * Public fields with no set defaults: the coordinates start at 0.0 and address starts at null.
	 */
	public double latitude;
	public double longitude;
	public String address;
}
