/*
 * Singleton holding the logged-in user's profile, position and access tokens. Each setter stores
 * its value and then notifies listeners through UserDataChangeListenerWrapper.onEvent with the
 * matching UserConstant code, so listeners read the new value back through the getters.
 * setLoginData fills most fields at once from a map keyed by those same codes. It records the
 * token under the game ID held by AppDataCenter, so that ID must be set before login data arrives.
 * clear drops the instance so the next getInstance starts empty.
 */
package com.uc108.mobile.ctdatacenter.data;

import android.util.SparseArray;

import com.ct108.sdk.usercenter.UserArea;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.mobile.ctdatacenter.constant.UserConstant;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.lbs.PositionData;

import java.util.Map;

public class UserDataCenter {

	//驼城id
	private int userID;
	private String userName;
	private int sex;
	private String birthday;
	private UserArea userArea;
	private String accessToken;
	private String expiredTimestamp;
	private PortraitData portraitData;
	
	private PositionData positionData;
	
	private static UserDataCenter instance;
	private SparseArray<String> accessTokenArray = new SparseArray<String>();
	
	private UserDataCenter() {
	}

	public static UserDataCenter getInstance() {
		if (instance == null) {
			instance = new UserDataCenter();
		}
		return instance;
	}
	public static void clear(){
		// References already held to the old instance keep their data; only later getInstance
		// calls get a fresh object.
		instance = null;
	}
	public void setLoginData(Map<Integer, Object> loginResult) {
		// A null or empty map changes nothing and fires no event.
		if(loginResult != null && !loginResult.isEmpty())
		{
			// Fields are assigned in order, so a missing or mistyped entry (null at key 6 fails
			// unboxing, null at key 2 fails toString) leaves earlier fields updated and later ones
			// unchanged.
			try {
				userID = (Integer) loginResult.get(6);
				userName = loginResult.get(2).toString();
				sex = (Integer) loginResult.get(3);
				birthday = loginResult.get(4).toString();
				accessToken = loginResult.get(8).toString();
				expiredTimestamp = loginResult.get(9).toString();
				userArea = (UserArea) loginResult.get(5);
				// The entry is keyed by the game ID current at login, so each game keeps its own
				// token while getAccessToken returns only the latest.
				accessTokenArray.put(AppDataCenter.getInstance().getGameID(), accessToken);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This sits outside the try, so listeners are notified even when parsing stopped
			// partway.
			UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_LOGIN_DATA, null, null);
		}		
	}

	public void setUserName(String userName) {
		this.userName = userName;
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_USER_NAME, null, null);
	}

	public void setSex(int sex) {
		this.sex = sex;
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_SEX, null, null);
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_BIRTHDAY, null, null);
	}

	public void setArea(UserArea area) {
		this.userArea = area;
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_AREA, null, null);
	}
	public void setPortraitData(PortraitData pd){
		this.portraitData = pd;
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_PORTRAITDATA, null, null);
	}
	public void setPositionData(PositionData postionData){
		this.positionData = postionData;
		UserDataChangeListenerWrapper.onEvent(UserConstant.CHANGE_POSITIONDATA, null, null);
	}
	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public int getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public UserArea getUserArea() {
		return userArea;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public String getExpiredTimestamp() {
		return expiredTimestamp;
	}
	
	/**
	 * SparseArray.get returns null for a game ID with no recorded login.
	 */
	public String  getAccessTokenByGameID(int gameId){
		return accessTokenArray.get(gameId);
	}
	public PortraitData getPortraitData(){
		return portraitData;
	}
	public PositionData getPositionData(){
		return positionData;
	}
}
