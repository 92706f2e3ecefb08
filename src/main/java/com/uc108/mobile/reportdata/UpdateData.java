/*
 * Sends a user's key data to the report service and checks the reply. UpdateUserData builds a JSON
 * body from the caller's map and from device details held by AppDataCenter, and creates a
 * per-report mark. It posts the body through HttpUtils to a URL that ends in that mark and hands
 * the reply to jsonDataUtil. jsonDataUtil counts a report as successful only when the server's
 * status is success and the Data it returns equals the mark that was sent, then reports through
 * the caller's MCallBack.
 */
package com.uc108.mobile.reportdata;

import android.util.Log;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.reportdata.tools.ActionUrl;
import com.uc108.mobile.reportdata.tools.HttpUtils;
import com.uc108.mobile.reportdata.tools.JsonCallBack;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.uc108.mobile.reportdata.tools.ProtocalKey;
import com.uc108.mobile.reportdata.tools.UserResultStatus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供从Agent上报数据的接口
 */

public class UpdateData {
	//特殊的标记，以此告知用户上报数据被篡改
	private static String updateDataMark;
 
	/**
	 * 向后台上报用户关键数据
	 * @param data 从agent获取的关键数据
	 */
	public static void UpdateUserData (Map<String,Object> data, final MCallBack mCallBack) {
		JSONObject jsonParams = new JSONObject();
		
		try {		
			// data must map USERID to an Integer; a missing entry or another type throws from the
			// cast or unboxing, which the JSONException handler below does not catch, so no
			// request is sent.
			int UserID = (Integer)data.get(ProtocalKey.USERID);
			// int plus long adds the two numbers before the empty string turns the sum into text,
			// so UserID 5 at time 1000 ms gives the mark "1005". The mark is appended to the
			// report URL and later compared with the reply's Data field.
			updateDataMark = UserID+System.currentTimeMillis()+"";
		
			
			// 必要的字段
			jsonParams.put(ProtocalKey.USERID, UserID);
			// Values copied from data may be null; JSONObject.put with a null value removes the
			// key instead of storing null, so absent entries are left out of the body.
			jsonParams.put(ProtocalKey.USERIP, data.get(ProtocalKey.USERIP));
			
			
			//[移动硬件信息]
			JSONObject mobileHarInfo = new JSONObject();
			
				// Device identifiers come from the shared AppDataCenter hardware info, not from
				// the caller's map.
				mobileHarInfo.put(ProtocalKey.WIFIID, AppDataCenter.getInstance().getHardInfo().getWifiID());
				mobileHarInfo.put(ProtocalKey.SYSTEMID, AppDataCenter.getInstance().getHardInfo().getSystemId());
				mobileHarInfo.put(ProtocalKey.IMEIID, AppDataCenter.getInstance().getHardInfo().getImei());
				mobileHarInfo.put(ProtocalKey.IMSIID, AppDataCenter.getInstance().getHardInfo().getImsi());
				mobileHarInfo.put(ProtocalKey.SIMSERIALNO, AppDataCenter.getInstance().getHardInfo().getSimSerialNumber());
			
			
			//将[移动硬件信息]加入到参数中
			jsonParams.put(ProtocalKey.MOBILEHARDINFO, mobileHarInfo);
			jsonParams.put(ProtocalKey.AGENT_GROUP_ID, data.get(ProtocalKey.AGENT_GROUP_ID));
			jsonParams.put(ProtocalKey.AppID, data.get(ProtocalKey.AppID));
			jsonParams.put(ProtocalKey.RECOMMENDERID, data.get(ProtocalKey.RECOMMENDERID));
			jsonParams.put(ProtocalKey.CHANNEL_ID,  data.get(ProtocalKey.CHANNEL_ID));
			// HARD_ID carries the same IMSI value that is also sent as IMSIID inside
			// MobileHardInfo.
			jsonParams.put(ProtocalKey.HARD_ID, AppDataCenter.getInstance().getHardInfo().getImsi());
			jsonParams.put(ProtocalKey.FROMAPPID, data.get(ProtocalKey.FROMAPPID));
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			mCallBack.onCompleted(UserResultStatus.Exception, "数据解析异常", null);
		}
		
		/**请求结果回调**/
		// Each report checks its answer against its own mark, whatever later reports set.
		final String sentMark = updateDataMark;
		// The callback ignores the transport status and message and passes on only the reply body;
		// the null body from a failed request is handled inside jsonDataUtil.
		JsonCallBack jsonCallBack = new JsonCallBack() {

			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				jsonDataUtil( data, sentMark, mCallBack);
			}
		};		
		
		//上报的url
		String updateDataUrl = ActionUrl.UpdateDataBaseUrlAddress+ActionUrl.UPDATE_DATA+updateDataMark;
		//解析网络请求，并返回结果
		 
		HttpUtils.postJsonResult(updateDataUrl, jsonParams, jsonCallBack);
		
	}

	/**
	 * 对参数进行签名
	 * @param jResult
	 */
	private static void makeSign(JSONObject jResult) {
		Class<?> clazz;
		try {
			clazz = Class.forName("com.ct108.sdk.common.Utility");
			Method makeSignData = clazz.getDeclaredMethod("makeSignData",JSONObject.class);
		    makeSignData.invoke(clazz,jResult);
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * 网络请求的结果解析
	 * @param jsonData 网络请求的结果
	 * @param sentMark 上报时的标记
	 * @param  mCallBack 回调
	 */
	private static void jsonDataUtil(JSONObject jsonData, String sentMark, final MCallBack mCallBack){
		// Stays Failed unless the mark check below passes, so a success status with a mismatched
		// mark still reports Failed.
		int result = UserResultStatus.Failed;
		 
		try {
			HashMap<String,Object> dataMap  = new HashMap<String,Object>();
			// getInt and getString throw JSONException when StatusCode or Message is missing; a
			// null jsonData, as passed after a network error, throws NullPointerException instead.
			// Both end in the handlers below with status Exception and a null map.
			int code = jsonData.getInt(ProtocalKey.STATUSCODE);
			String message = jsonData.getString(ProtocalKey.MESSAGE);
			
			// Example: the reply {StatusCode:0, Message:"ok", Data:"1005"} for the sent mark
			// "1005" reports Successed with a map of StatusCode, Message and result; Data "999"
			// reports Failed with the same map.
			if (code == UserResultStatus.Successed) {
				dataMap.put(ProtocalKey.STATUSCODE, code);
				dataMap.put(ProtocalKey.MESSAGE, message);
 
				//服务器返回的数据
				String mark = jsonData.getString(ProtocalKey.DATA);
				if (sentMark.equals(mark)) {
					result = UserResultStatus.Successed;
					Log.d("updateDataSDK", "上报数据成功");
				}
				else {
					Log.d("updateDataSDK", "上报数据被篡改");
				}
				// The returned mark is passed on under the lowercase result key whether or not it
				// matched.
				dataMap.put(ProtocalKey.RESULT, mark);
				mCallBack.onCompleted(result, message, dataMap);
			}
			else {
				// On a non-success status the server's message is replaced and the map passed on
				// is empty, not null.
				message = "网络请求失败";
				Log.d("updateDataSDK", "上报数据失败");
				mCallBack.onCompleted(result, message, dataMap);
			}
             
        } catch (JSONException e) {
            e.printStackTrace();
            mCallBack.onCompleted(UserResultStatus.Exception, "数据解析失败", null);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            mCallBack.onCompleted(UserResultStatus.Exception, "数据解析为空", null);
        }   
	}
}
