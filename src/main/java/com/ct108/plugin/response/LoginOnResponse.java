package com.ct108.plugin.response;

import com.ct108.plugin.callback.LoginCallback;
import com.ct108.sdk.common.JSONHelper;
import com.uc108.mobile.reportdata.tools.IHttpRequest;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The login server's reply {StatusCode, Message, Data: {name, token, ...}}: StatusCode 0 gives
 * 0 and Data's fields, another StatusCode is passed on with no data, and a reply without
 * StatusCode gives 4.
 */
public final class LoginOnResponse implements IHttpRequest.Response {
	private final LoginCallback callback;

	public LoginOnResponse(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void OnListener(JSONObject obj) {
		// has is checked first because getJSONInt would read a missing StatusCode as 0, which
		// means success.
		if (obj == null || !obj.has("StatusCode")) {
			callback.OnActionResult(4, "登录服务返回异常", null);
			return;
		}
		int statusCode = JSONHelper.getJSONInt(obj, "StatusCode");
		String message = JSONHelper.getJSONString(obj, "Message");
		if (statusCode != 0) {
			// Message is "" when the reply has none.
			callback.OnActionResult(statusCode, message, null);
			return;
		}
		// Data's values become strings; a missing or non-object Data gives an empty table, so
		// success never passes null extra.
		Hashtable<String, String> extra = JSONHelper.ConvertToMap(JSONHelper.getJSONObject(obj, "Data"));
		if (extra == null) {
			extra = new Hashtable<String, String>();
		}
		callback.OnActionResult(0, message, extra);
	}
}
