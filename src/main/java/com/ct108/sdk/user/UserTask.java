/*
 * Each action goes through post, which turns the caller's map into a JSON body and hands it to
 * HttpUtils.postJsonResult. The two captcha actions go through getImage with a GET instead. All
 * replies meet in onReply, which builds the result map and picks the code the callback gets.
 * Several actions share one path (login, register, UPDATE_PASSWORD), so what tells them apart is
 * only the fields the caller puts in the map.
 */
package com.ct108.sdk.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ct108.sdk.common.ActionUrl;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.reportdata.tools.JsonCallBack;
import com.uc108.mobile.reportdata.tools.MCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The transport of every user action: each method posts its data as JSON to the user API
 * (ActionUrl.BaseUrlAddress + the action's path) and reports the reply to the MCallBack.
 * The callback gets result 0 when the reply's StatusCode is 0, else that StatusCode, and -3 with
 * no map on a network error; msg is the reply's Message; the map holds StatusCode (Integer),
 * Message and the fields of Data (or Data itself when it is not an object).
 */
public class UserTask {

	/**
	 * A null map posts an empty object {} rather than failing.
	 */
	private static void post(String action, Map<String, Object> data, MCallBack callback) {
		postJson(ActionUrl.BaseUrlAddress + action, data == null ? new JSONObject() : new JSONObject(data), callback);
	}

	/**
	 * The transport's result, message and body go to onReply unchanged.
	 */
	private static void postJson(String url, JSONObject json, final MCallBack callback) {
		HttpUtils.postJsonResult(url, json, new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				onReply(result, msg, data, callback);
			}
		});
	}

	/**
	 * A GET of a captcha: its VerifyImage (base64 PNG in the reply) becomes a Bitmap in the map.
	 */
	private static void getImage(String url, final MCallBack callback) {
		// Only the GET happens here; the base64 decoding is done by onReply.
		HttpUtils.getVerifyImage(url, new JsonCallBack() {
			@Override
			public void onFinish(int result, String msg, JSONObject data) {
				onReply(result, msg, data, callback);
			}
		});
	}

	/**
	 * A null callback drops the reply silently. A transport failure keeps its own nonzero code,
	 * while a success with no body becomes UserResultStatus.Exception, both with no map.
	 */
	static void onReply(int result, String msg, JSONObject reply, MCallBack callback) {
		if (callback == null) {
			return;
		}
		if (result != 0 || reply == null) {
			callback.onCompleted(result != 0 ? result : UserResultStatus.Exception, msg, null);
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A reply without StatusCode is taken as UserResultStatus.Failed, so it never counts as
		// success.
		int statusCode = reply.optInt("StatusCode", UserResultStatus.Failed);
		// The null check comes first so that a JSON null gives an empty message.
		String message = reply.isNull("Message") ? "" : reply.optString("Message", "");
		map.put("StatusCode", statusCode);
		map.put("Message", message);
		Object data = reply.opt("Data");
		// Data's fields are flattened next to StatusCode and Message, so a Data key of the same
		// name overwrites them; for example Data {"UserID":5} gives {StatusCode, Message,
		// UserID:5}. JSON nulls become Java null.
		if (data instanceof JSONObject) {
			JSONObject obj = (JSONObject) data;
			for (Iterator<String> it = obj.keys(); it.hasNext();) {
				String key = it.next();
				map.put(key, obj.isNull(key) ? null : obj.opt(key));
			}
		} else if (data != null && data != JSONObject.NULL) {
			map.put("Data", data);
		}
		// Any reply whose map holds a string VerifyImage is decoded, not only captcha replies; if
		// the bytes are not an image, BitmapFactory gives null and the map holds null.
		Object image = map.get("VerifyImage");
		if (image instanceof String) {
			byte[] bytes = Base64.decode((String) image, Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			map.put("VerifyImage", bmp);
		}
		// The result is the server's StatusCode, so success means StatusCode 0, whatever the
		// transport said.
		callback.onCompleted(statusCode, message, map);
	}

	// 登录
	public static void loginUserName(Map<String, Object> data, MCallBack callback) {
		// Both login methods post to the same action.
		post(ActionUrl.LOGIN_ACTION_NAME, data, callback);
	}

	public static void loginThirdUser(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.LOGIN_ACTION_NAME, data, callback);
	}

	// 注册
	public static void registerUserInfo(Map<String, Object> data, MCallBack callback) {
		// All three registrations share REG_ACTION_NAME; the map's fields select the kind.
		post(ActionUrl.REG_ACTION_NAME, data, callback);
	}

	public static void registerMobile(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.REG_ACTION_NAME, data, callback);
	}

	public static void registerOneKey(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.REG_ACTION_NAME, data, callback);
	}

	public static void checkUserNameExists(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.CHECK_USERNAME_EXIST, data, callback);
	}

	public static void checkMobileExists(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.CHECK_MOBILE_EXIST, data, callback);
	}

	// 短信/邮件验证码
	public static void registerSendSmsCode(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.REG_SEND_SMSCODE, data, callback);
	}

	/**
	 * isLogined 1 sends through the logged-in path, 0 through the one without login.
	 */
	public static void sendSmsCode(int isLogined, Map<String, Object> data, MCallBack callback) {
		// Any value other than 1, not only 0, takes the path without login.
		post(isLogined == 1 ? ActionUrl.SEND_SMS_CODE : ActionUrl.SEND_SMS_CODE_NOLOGIN, data, callback);
	}

	public static void SendLoginOrRegisterSmsCode(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.SEND_LOGIN_OR_REGISTER_SMSCODE, data, callback);
	}

	public static void sendEmailVerifyCode(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.USER_SENDEMAILCODE, data, callback);
	}

	// 用户信息
	public static void updateUserName(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_USERNAME, data, callback);
	}

	public static void updateSex(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_SEX, data, callback);
	}

	public static void updateBirthday(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_BIRTHDAY, data, callback);
	}

	public static void updateArea(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_AREA, data, callback);
	}

	public static void getUserinfoByUsername(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.GetAccountByName, data, callback);
	}

	// 密码
	public static void updataUsernameAndPassword(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATA_USERNAMEANDPASSWORD, data, callback);
	}

	public static void updatePasswordByUserInfo(Map<String, Object> data, MCallBack callback) {
		// The four methods that post to UPDATE_PASSWORD differ only in the verification fields the
		// caller supplies.
		post(ActionUrl.UPDATE_PASSWORD, data, callback);
	}

	public static void updatePasswordByEmail(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_PASSWORD, data, callback);
	}

	public static void updatePasswordBySecurePwd(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_PASSWORD, data, callback);
	}

	public static void updatePasswordWithoutVerify(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_PASSWORD, data, callback);
	}

	public static void updatePasswordByMobile(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_PASSWORDBYPHONE, data, callback);
	}

	public static void resetPasswordByHardInfo(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.RESET_PASSWORD, data, callback);
	}

	/**
	 * The random key of the logged-in user, for signing the secure password.
	 */
	public static void getUserRandomKey(MCallBack callback) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// UserID is read from UserDataCenter at the moment of the call.
		data.put("UserID", UserDataCenter.getInstance().getUserID());
		post(ActionUrl.USER_GET_USERRANDOMKEY, data, callback);
	}

	// 手机绑定与手机登录
	public static void bindMobile(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.BIND_MOBILE, data, callback);
	}

	public static void unBindMobile(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UNBIND_MOBILE, data, callback);
	}

	public static void openMobileLogin(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.OPEN_MOBILE_LOGON, data, callback);
	}

	public static void modifyMobileLogin(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.UPDATE_MOBILE_LOGON, data, callback);
	}

	public static void VerifyHadBindMobile(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.VERIFY_HAD_BIND_MOBILE, data, callback);
	}

	public static void CancelMobileLogon(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.CANCEL_MOBILE_LOGON, data, callback);
	}

	public static void IsOpenMobileLoginByMobile(String mobile, MCallBack callback) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// The body holds only the Mobile key.
		data.put("Mobile", mobile);
		post(ActionUrl.IS_OPEN_MOBILE_LOGIN_BY_MOBILE, data, callback);
	}

	// 第三方帐号
	public static void queryThirdAccountBindInfo(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.QUERY_THIRD_ACCOUNT_BIND_INFO, data, callback);
	}

	/**
	 * Several accounts at once, posted as {"ThirdAccounts": [...]}.
	 */
	public static void queryThirdAccountBindInfos(List<JSONObject> data, MCallBack callback) {
		JSONObject json = new JSONObject();
		try {
			// If put fails, the error is only logged and the post still goes out without
			// ThirdAccounts.
			json.put("ThirdAccounts", new JSONArray(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This posts to the same action as the single query, but the body is built here, so post's
		// map handling is skipped.
		postJson(ActionUrl.BaseUrlAddress + ActionUrl.QUERY_THIRD_ACCOUNT_BIND_INFO, json, callback);
	}

	public static void bindThirdAccountInfo(Map<String, Object> data, MCallBack callback) {
		post(ActionUrl.ADD_THIRD_ACCOUNT, data, callback);
	}

	// 验证码图片
	public static void getLoginVerifyImage(MCallBack callback) {
		// Both captcha actions use a GET through getImage, not post.
		getImage(ActionUrl.LOGIN_VERIFY_IMAGE, callback);
	}

	public static void getVerifyImage(MCallBack callback) {
		getImage(ActionUrl.VERIFY_IMAGE, callback);
	}
}
