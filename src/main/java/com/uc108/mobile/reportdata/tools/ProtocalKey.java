/*
 * Key names used in both directions of the report: they read values from the caller's data map,
 * name fields in the JSON request body and its MobileHardInfo object, and read StatusCode, Message
 * and Data from the server's reply. RESULT instead names the entry in the map handed to MCallBack.
 */
package com.uc108.mobile.reportdata.tools;

public class ProtocalKey {
	//状态码
	static public final String STATUSCODE = "StatusCode";
	
	//返回提示信息
	static public final String MESSAGE = "Message";
	
	//数据
	static public final String DATA = "Data";
	
	//数据
	static public final String RESULT = "result";
	
	//用户ID
	static public final String USERID = "UserID";
	
	//[移动硬件信息]
	static public final String MOBILEHARDINFO = "MobileHardInfo";
	
	//代理组ID
	static public final String AGENT_GROUP_ID = "AgentGroupID";
	
	//应用ID
	static public final String AppID = "AppID";
	
	//用户IP
	static public final String USERIP = "UserIP";
	
	//推荐者ID
	static public final String RECOMMENDERID = "RecommenderID";
	
	//渠道号
	static public final String CHANNEL_ID = "ChannelID";
	
	//硬件ID
	static public final String HARD_ID = "HardID";
	
	//来源应用的APPID
	static public final String FROMAPPID = "FromAppId";
	
	
	// 移动硬件信息
	// wifiId
	static public final String WIFIID = "WifiID";
	// SystemID
	static public final String SYSTEMID = "SystemID";
	// imeiId
	static  public final String IMEIID = "ImeiID";
	// imsiid
	static public final String IMSIID = "ImsiID";
	// SimSerialNo
	static public final String SIMSERIALNO = "SimSerialNO";
}
