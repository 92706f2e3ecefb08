/*
 * Process-wide store for app-level settings, reached through a lazily created singleton. Values
 * are read back as set, except the app ID, which getAppID derives from the game ID. UserDataCenter
 * reads the game ID here to key its per-game access tokens.
 */
package com.uc108.mobile.ctdatacenter.data;

import com.uc108.mobile.ctdatacenter.constant.HardInfo;

import org.json.JSONObject;

public class AppDataCenter {
	private static AppDataCenter mInstance;
	/**
	 * 是否是测试模式
	 */
	private boolean debug;
	/**
	 * 游戏ID
	 */
	private int gameID;
	
	private String appID;
	/**
	 * 推广员ID
	 */
	private String recommenderID;
	/**
	 * 用户IP
	 */
	private String userIP;
	/**
	 * 分组ID
	 */
	private int groupID;
	/**
	 * 扩展对象
	 */
	private JSONObject extInfo;
	/**
	 * 手机硬件相关信息
	 */
	private HardInfo hardInfo;
	
	public static AppDataCenter getInstance(){
		if (mInstance == null){
			mInstance = new AppDataCenter();
		}
		return mInstance;
	}
	
	private AppDataCenter(){
		
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean isDebug) {
		this.debug = isDebug;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	/**
	 * The appID field written by setAppID is not read here; the result comes from the game ID.
	 */
	public String getAppID() {
		return getGameAppID();
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getRecommenderID() {
		return recommenderID;
	}

	public void setRecommenderID(String recommenderID) {
		this.recommenderID = recommenderID;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public JSONObject getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(JSONObject extInfo) {
		this.extInfo = extInfo;
	}
	
	/**
	 * 游戏对应的appID：
	 * gameID == 10000 返回 "3001"，gameID == 0 返回 ""，
	 * 否则按位数补齐为 "188" 前缀加 gameID 的七位数
	 */
	public String getGameAppID() {
		// Examples: gameID 1234 gives "1881234", 42 gives "18800" + 42 = "1880042", 7 gives
		// "1880007", 10000 gives "3001" and 0 gives "".
		return gameID == 10000?"3001":gameID==0?"":
			gameID>=1000?"188"+gameID:
			gameID>=100?"1880"+gameID:
			gameID>=10?"18800"+gameID:
			"188000"+gameID;
	}

	public HardInfo getHardInfo() {
		return hardInfo;
	}

	public void setHardInfo(HardInfo hardInfo) {
		this.hardInfo = hardInfo;
	}
	
}
