/*
 * Keeps an in-memory list of saved accounts loaded from UserApi, plus a cached last-login user,
 * and mirrors saves and deletions back to UserApi. The list stays empty until init runs, which
 * Ct108Sdk.init calls only in the main process. Both last-user getters fall back to the final list
 * entry when UserApi's last user lacks a name or password.
 */
package com.ct108.sdk;

import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class Ct108UserUtils {
	private static ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	private static UserInfo lastLoginUser = null;
	
	public static void init(){
		// Replaces the list outright with the one UserApi returns.
		userInfos = UserApi.getUserInfos();
	}
	
	/**
	 * Caches the first result; later calls ignore changes in UserApi until setUserNameAndPassword
	 * replaces it or deleteUser removes it.
	 */
	public static UserInfo getLastUserInfo() {
		if (lastLoginUser != null) {
			return lastLoginUser;
		}
		lastLoginUser = UserApi.getLastUserInfo();
		if (lastLoginUser == null || lastLoginUser.getName() == null || lastLoginUser.getName().equals("")
				|| lastLoginUser.getPassword() == null || lastLoginUser.getPassword().equals("")) {
			if (userInfos.size() > 0) {
				lastLoginUser = userInfos.get(userInfos.size() - 1);
			}
		}
		return lastLoginUser;
	}
	
	/**
	 * Uses the same fallback as getLastUserInfo but reads UserApi on every call and leaves
	 * lastLoginUser untouched; for example, a last user with an empty password and a list of [A,
	 * B] yields B.
	 */
	public static UserInfo getUserUtilsLastUserInfo(){
		UserInfo userInfo = UserApi.getLastUserInfo();
		if(userInfo == null || userInfo.getName() == null || userInfo.getName().equals("")
				|| userInfo.getPassword() == null || userInfo.getPassword().equals("")){
			if(userInfos.size() > 0){
				userInfo = userInfos.get(userInfos.size() -1);
			}
		}
		return userInfo;
	}
	
	public static void deleteUser(String username) {
		// Matches the name case-insensitively or the phone number exactly, and removes only the
		// first match. A phone match swaps username for the account name, so the cache check and
		// UserApi receive the name. With no match, the original string still goes to UserApi.
		for(int i = 0; i < userInfos.size(); i++){
			if(userInfos.get(i).getName().equalsIgnoreCase(username)){
				userInfos.remove(i);
				break;
			}else if(userInfos.get(i).getPhoneNum().equals(username)){
				username = userInfos.get(i).getName();
				userInfos.remove(i);
				break;
			}
		}
		// A deleted account is no longer the one to log in with.
		if (lastLoginUser != null && username.equalsIgnoreCase(lastLoginUser.getName())) {
			lastLoginUser = null;
		}
		UserApi.deleteUser(username);
	}
	
	private static void setLastLoginUser(UserInfo user) {
		lastLoginUser = user;
	}
	
	
	public static void setUserNameAndPassword(UserInfo userInfo){
		for(int i = 0; i < userInfos.size(); i++){
			// Drops the old entry with the same user id and appends the new one, so it becomes the
			// fallback last entry; for example, saving an updated B turns [A, B, C] into [A, C,
			// B'].
			if(userInfos.get(i).getUserId() == userInfo.getUserId()){
				userInfos.remove(i);
				break;
			}
		}
		userInfos.add(userInfo);
		setLastLoginUser(userInfo);
		UserApi.saveUserInfo(userInfo);
	}
	
	/**
	 * Returns the live list, so any change a caller makes alters the cache.
	 */
	public static ArrayList<UserInfo> getUserInfoList(){
		return userInfos;
	}
}
