/*
 * Changes the password by proving the old one. Update posts the current user ID, old password, new
 * password, app ID and IP. isVaildInfo adds a check that the old password was set.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

// 原密码修改密码的
public class PasswordByOldPwd extends Password {
	
	private String oldPwd;
	
	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public PasswordByOldPwd(Context context,String userName,String newPassword) {
		super(context,userName,newPassword);
	}

	@Override
	public int getOperateCode() {
		return 4;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("UserIP", Utility.getIpAddress(context));
		postData.put("Password", oldPwd);
		postData.put("newPassword", newPassword);
		postData.put("AppId", AppDataCenter.getInstance().getAppID());
		UserTask.updatePasswordByUserInfo(postData, this);
		
	}
	@Override
	protected boolean isVaildInfo() {
		boolean isVaild = super.isVaildInfo();
		if (isVaild) {
			// Unlike the name check, this isn't trimmed, so an old password of spaces passes.
			if (oldPwd == null || oldPwd.length() == 0) {
				doCallback(false, "原密码不能为空");
				isVaild = false;
			}
		}
		return isVaild;
	}

}
