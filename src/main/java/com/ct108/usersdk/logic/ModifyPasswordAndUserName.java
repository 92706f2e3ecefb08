/*
 * Changes the current user's name and password in one server request and applies the outcome
 * locally. update keeps the new values in fields and posts them with the old name, user ID, app ID
 * and IP; onCompleted later reads those fields. On full success the stored user record and
 * UserData get both values. When the server reports only the name change succeeded, only the name
 * is applied. Each outcome is reported through UserSdkData action callbacks and then the optional
 * listener.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.Utility;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnModifyPasswordAndUserNameListener;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordAndUserName implements MCallBack {
	private Context context;
	/**
	 * onCompleted reads these two fields, so they must still hold the values of the update call
	 * that started the request.
	 */
	private String newusername;
	private String newpassword;
	
	private OnModifyPasswordAndUserNameListener listener;
	
	public ModifyPasswordAndUserName(Context context,OnModifyPasswordAndUserNameListener listener) {
		this.context = context;
		this.listener = listener;
	}
	public void update(String newusername,String newpassword) {
		this.newusername = newusername;
		this.newpassword = newpassword;
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("NewUserName",newusername);
		postData.put("newPassword",newpassword);
		postData.put("OldUserName",UserData.getInstance().getUserName());
		postData.put("UserID",UserData.getInstance().getUserId());
		postData.put("AppId",AppDataCenter.getInstance().getAppID());
		postData.put("UserIP",Utility.getIpAddress(context));
		
		UserTask.updataUsernameAndPassword(postData, this);
	}
	
	@Override
	public void onCompleted(int result, String msg,
			HashMap<String, Object> data) {
		// Stays false in the name-only branch, so the listener sees a partial change as a failure.
		boolean issucceed = false;
		if (result == 0) {
			issucceed = true;
			int userID = UserData.getInstance().getUserId();
			UserInfo userInfo = UserContext.getUserByUserID(userID);
			if (userInfo != null) {
				userInfo.setName(newusername);
				userInfo.setPassword(newpassword);
				Ct108UserUtils.setUserNameAndPassword(userInfo);
			}

			// The new password is also stored as the token in UserData, alongside the stored user
			// record.
			UserData.getInstance().setToken(newpassword);
			UserData.getInstance().setUserName(newusername);
			UserData.getInstance().setPasswordIsModified(true);
			UserSdkData.getInstance().onActionCallback(6, 0, null);
			UserSdkData.getInstance().onActionCallback(3, 0, null);
		}else if(data != null && data.containsKey("IsUpdateUserNameSuccessed") && (Boolean) data.get("IsUpdateUserNameSuccessed")){
			int userid = UserData.getInstance().getUserId();
			UserInfo userInfo = UserContext.getUserByUserID(userid);
			if (userInfo != null) {
				userInfo.setName(newusername);
				Ct108UserUtils.setUserNameAndPassword(userInfo);
			}
			UserData.getInstance().setUserName(newusername);
			UserSdkData.getInstance().onActionCallback(3, 0, null);
			UserSdkData.getInstance().onActionCallback(6, result, msg);
		} else {
			// Nothing local changes here; only action 3 receives the failure.
			UserSdkData.getInstance().onActionCallback(3, result, msg);
		}
		if (listener != null) {
			listener.OnModifyPasswordAndUserNameCompleted(issucceed, msg, data);
		}
		
	}

}
