/*
 * Sets a new password with no proof attached. Update posts only the current user ID, new password,
 * app ID and IP. The base still requires a valid username, though none is sent.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

//无需验证的修改密码的
public class PasswordWithoutVerify extends Password {

	public PasswordWithoutVerify(Context context, String userName, String newPassword) {
		super(context, userName, newPassword);
	}

	@Override
	public int getOperateCode() {
		// Shares action code 18 with the email and secure password flows.
		return 18;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("UserIP", Utility.getIpAddress(context));
		postData.put("newPassword", newPassword);
		postData.put("AppId", AppDataCenter.getInstance().getAppID());
		
		UserTask.updatePasswordWithoutVerify(postData, this);
		
	}

}
