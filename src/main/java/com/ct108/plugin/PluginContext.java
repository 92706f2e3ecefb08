/*
 * Holds a plugin's game context. The game id, recommender id and extra info all live in the shared
 * AppDataCenter, not in this object. setExtInfo normalizes the extra info before storing it. It
 * URL-decodes every value, adds FromAppId for one group, and fills a missing RecommenderID.
 */
package com.ct108.plugin;

import android.content.Context;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.TcyRecommenderIDWrapper;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginContext {
	
	public int getGameId(){
		return AppDataCenter.getInstance().getGameID();
	}
	
	public void setGameId(int gameId){
		AppDataCenter.getInstance().setGameID(gameId);
		
		// Each game-id change also records TcyPluginWrapper.recommenderid for that game, both in
		// the data center and in TcyRecommenderIDWrapper.
		setRecommenderId(gameId, TcyPluginWrapper.recommenderid);
	}
	
	public void setRecommenderId(int gameId, String recommender){
		AppDataCenter.getInstance().setRecommenderID(recommender);
		
		TcyRecommenderIDWrapper.getInstance().putRecommenderID(gameId, recommender);
	}
	
	public JSONObject getExtInfo(){
		return AppDataCenter.getInstance().getExtInfo();
	}
	public void setExtInfo(JSONObject extInfo){
		// A null argument is treated as an empty object.
		if(extInfo==null)
			extInfo = new JSONObject();
		if(!extInfo.has("FromAppId")&&ConfigReader.getInstance().getDownGroupId()==66){  //缺少FromAppId时补为3001
			try {
				extInfo.put("FromAppId", 3001);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Iterator<String> it = extInfo.keys();
		String key = null;
		String value = null;
		JSONObject UTFExtInfo = new JSONObject(); //需要做URL解码处理的内容，重新建立一个json
		while (it.hasNext()) {
			try{
				key = it.next();
				// Values are read as strings, so numbers such as FromAppId are stored as text.
				// "a%20b" decodes to "a b". A value that fails to decode, such as "%zz", is kept
				// as read.
				value = extInfo.getString(key);
				UTFExtInfo.put(key, URLDecoder.decode(value, "utf-8"));
			}catch(Exception e){
				//保持原有值
				try {
					UTFExtInfo.put(key, value);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		// The check uses the caller's object, so an explicit JSON null also triggers the lookup.
		// The lookup uses getGameId(), so setGameId must come first.
		if(!extInfo.has("RecommenderID") || extInfo.isNull("RecommenderID")){
			try {
				Context context = Ct108Sdk.getContext();
				UTFExtInfo.put("RecommenderID", PackageUtils.getTcyRecommender(context, getGameId()));
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		AppDataCenter.getInstance().setExtInfo(UTFExtInfo);

	}
}
