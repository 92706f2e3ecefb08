/*
 * Handles the HTTP response to an order-creation request by reading the result from the JSON
 * "data" object. On success it merges the server's ext_info fields with the product and role
 * values the caller supplied, records the order number and client id on the TcyPlugin singleton,
 * and passes the merged table to an OrderCreateCallback. The constructor captures the callback and
 * the original request parameters. OnListener is the only entry point, and it reports every
 * failure, including JSON errors, through that same callback with a null table.
 */
package com.ct108.plugin.response;

import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.ct108.sdk.common.JSONHelper;
import com.ct108.sdk.user.UserResultStatus;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnCreateTradeResponse implements IHttpRequest.Response {
	
	private final OrderCreateCallback callback;
	private final Hashtable<String, String> params;

	public OnCreateTradeResponse(OrderCreateCallback callback,Hashtable<String, String> params) {
		this.callback = callback;
		this.params = params;
	}
	
	/**
	 * Never returns null, because Hashtable.put throws on null values; for example, a missing
	 * "Role_Id" key yields "", so the puts below still succeed.
	 */
	private String getHashtableValue(Hashtable<String, String> ht, String key) {
		String obj = "";
		if(ht == null) return obj;
		if (ht.containsKey(key)) {
			obj= ht.get(key);
			if (obj == null) {
				obj = "";
			}
		}
		return obj;
	}

	@Override
	public void OnListener(JSONObject obj) {
		// The flag is cleared before any parsing, so it is reset even when the JSON read below
		// throws.
		TcyPlugin.isPayOrder = false;

		try {
			// org.json's getJSONObject and getInt throw JSONException when "data" or "result_code"
			// is absent, which sends control to the catch block.
			JSONObject dataObj = obj.getJSONObject("data");
			
			int result_code = dataObj.getInt("result_code");
			String result_msg = JSONHelper.getJSONString(dataObj, "result_msg", "\u521b\u5efa\u8ba2\u5355\u5931\u8d25");
			
			// A server code of 1 means success and is reported to the callback as 0; any other
			// code, such as 3, is passed through unchanged along with result_msg.
			if(result_code != 1) {
				callback.OnCreateResult(result_code, result_msg, null);
			} else {
				JSONObject extObj = JSONHelper.getJSONObject(dataObj, "ext_info");
				
				// A null conversion falls back to an empty table, so the puts below always have a
				// target.
				Hashtable<String, String> resultParams = JSONHelper.ConvertToMap(extObj);
				if(resultParams == null) {
					resultParams = new Hashtable<String, String>();
				}
				
				// 合并传过来的数据
				if(params != null) {
					// Caller values overwrite any ext_info keys with the same name.
					resultParams.put("Product_Id", 		getHashtableValue(params,"Product_Id"));
					resultParams.put("Product_Name", 		getHashtableValue(params,"Product_Name"));
					resultParams.put("Product_Price", 		getHashtableValue(params,"Product_Price"));
					resultParams.put("Product_Count", 		getHashtableValue(params,"Product_Count"));
					resultParams.put("Role_Id", 			getHashtableValue(params,"Role_Id"));
					resultParams.put("Role_Name", 			getHashtableValue(params,"Role_Name"));
					resultParams.put("Role_Balance", 		getHashtableValue(params,"Role_Balance"));
					resultParams.put("App_name", 			getHashtableValue(params,"App_name"));
				}
				
				// Stored after the merge, so order_no always reflects the server's value.
				String order_no = JSONHelper.getJSONString(dataObj, "order_no");
				resultParams.put("order_no", order_no);
				
				// 保存一下支付信息
				TcyPlugin.getInstance().setLastPayOrder(order_no);
				// The last client id is updated only when the caller sent Client_Id; otherwise the
				// previous value is kept.
				if(params != null && params.containsKey("Client_Id")) {
					String clientid = getHashtableValue(params,"Client_Id");
					TcyPlugin.getInstance().setLastClientID(clientid);
				}
				
				callback.OnCreateResult(0, "", resultParams);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors are reported with UserResultStatus.Exception and the exception message
			// in place of a server code.
			callback.OnCreateResult(UserResultStatus.Exception, e.getMessage(), null);
		}
	}

}
