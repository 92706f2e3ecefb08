/*
 * Event codes that UserDataCenter passes to UserDataChangeListenerWrapper.onEvent. setLoginData
 * reads its login map with matching keys, for example 6 for user ID and 8 for access token.
 */
package com.uc108.mobile.ctdatacenter.constant;

public class UserConstant {

	public static final int CHANGE_LOGIN_DATA = 1;
	public static final int CHANGE_USER_NAME = 2;
	public static final int CHANGE_SEX = 3;
	public static final int CHANGE_BIRTHDAY = 4;
	public static final int CHANGE_AREA = 5;
	public static final int CHANGE_USER_ID = 6;
	public static final int CHANGE_APPID = 7;
	public static final int CHANGE_ACCESS_TOKEN = 8;
	public static final int CHANGE_EXPIRED_TIMESTAMP = 9;
	public static final int CHANGE_GAMEID = 10;
	public static final int CHANGE_PORTRAITDATA = 11;
	public static final int CHANGE_POSITIONDATA = 12;

}
