/*
 * Static accessors over the UserData singleton for profile, login and token values, plus a setter
 * for sex. The last-account helpers read the locally stored last user through Ct108UserUtils. They
 * fall back to 0 or an empty string when no such user exists or the lookup throws.
 */
package com.ct108.sdk.usercenter;

import com.ct108.sdk.Ct108UserUtils;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

public class Ct108OpenUserData {
	
	public static int getUserId() {		
		return UserData.getInstance().getUserId();
	}
	
	public static String getUserName() {
		// The concatenation makes a null user name come back as the string "null" rather than
		// null.
		return "" + UserData.getInstance().getUserName();
	}
	
	public static boolean getIsLogined() {
		return UserData.getInstance().getIsLogined();
	}
	
	public static String getToken() {
		String pwd = UserData.getInstance().getToken();
		// Third-party users (userType THIRD_USER) get the token captured by
		// UserData.UserLoginSuccessed instead of the profile password.
		if (UserData.getInstance().getUserType() == UserData.THIRD_USER) {
			pwd = UserData.getInstance().getThirdUserToken();
		}
	
		return pwd;
	}
	
	public static String getAccessToken() {
		return UserData.getInstance().getAccessToken();
	}
	
	public static String getAccessTokenByGameID(int gameID) {
		return UserData.getInstance().getAccessTokenByGameID(gameID);
	}
	
	/**
	 * 设置用户性别
	 */
	public static void setUserSex(int sex) {
		UserData.getInstance().setSex(sex);
	}
	
	/**
	 * 获取用户性别
	 */
	public static int getUserSex() {
		return UserData.getInstance().getSex();
	}
	
	/**
	 * 获取手机号
	 */
	public static String getMobile() {
		return UserData.getInstance().getMobile();
	}
	
	/**
	 * 判断当前用户是否绑定手机号
	 */
	public static boolean isBindMobile() {
		return UserData.getInstance().isBindMobile();
	}
	
	public static boolean isOpenMobileLogon(){
		return UserData.getInstance().isOpenMobileLogon();
	}
	
	/**
	 * 获取当前机器Id最近一次账号id
	 */
	public static int getLastTcyUserId() {
		// Stays 0 if there is no stored user or if any exception occurs, since the catch discards
		// it.
		int lastTcyUserId = 0;
		
		try {
			UserInfo lastUserInfo = Ct108UserUtils.getLastUserInfo();
			if (lastUserInfo != null) {
				lastTcyUserId = lastUserInfo.getUserId();
			}
			
		} catch (Exception e) {
			
		}
		
		return lastTcyUserId;
	}
	
	/**
	 * 获取当前机器Id最近一次账号名
	 */
	public static String getLastTcyUserName() {
		String lastTcyUserName = "";
		
		try {
			UserInfo lastUserInfo = Ct108UserUtils.getLastUserInfo();
			if (lastUserInfo != null) {
				lastTcyUserName = lastUserInfo.getName();
			}
			
		} catch (Exception e) {
			
		}
		
		return lastTcyUserName;
	}
	

}
