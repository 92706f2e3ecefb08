package com.ct108.tcysdk.data.struct;

/**
 * The user's portrait (avatar), as stored in UserDataCenter.
 */
public class PortraitData {
	/**
	 * Public fields with no defaults: the url is null and the status 0 until set.
	 */
	public String portraitUrl;
	public int portraitStatus;
}
