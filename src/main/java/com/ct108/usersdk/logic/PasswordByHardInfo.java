/*
 * Sets a new password for a user by name, with no other proof attached. Update posts the username,
 * the current user ID from UserData, new password, app ID and IP to resetPasswordByHardInfo. The
 * outcome is reported under action code 6, and only the base name and password checks run.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

// 快速修改硬件抓取的用户名密码
public class PasswordByHardInfo extends Password {

	public PasswordByHardInfo(Context context, String userName, String newPassword) {
		super(context, userName, newPassword);
	}

	@Override
	public int getOperateCode() {
		return 6;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("AppId",AppDataCenter.getInstance().getAppID());
		postData.put("UserName",username);
		postData.put("UserID",UserData.getInstance().getUserId());
		postData.put("UserIP",Utility.getIpAddress(context));
		postData.put("newPassword",newPassword);
		
		UserTask.resetPasswordByHardInfo(postData, this);
		
	}

}
