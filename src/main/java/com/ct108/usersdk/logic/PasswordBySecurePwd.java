/*
 * Changes the password using a secure password. Update works in two steps. It first asks UserTask
 * for a random key. On success it passes securePwd and that key to JniHelper.c and posts the
 * result as SecurePwd, with this object as the final callback. If the key request fails, the flow
 * ends through the shared onCompleted.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.common.Utility;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

// 密保修改密码的
public class PasswordBySecurePwd extends Password {
	
	
	private String securePwd;
	
	public PasswordBySecurePwd(Context context,String userName,String newPassword) {
		super(context,userName,newPassword);
	}
	
	public void setSecurePwd(String securePwd) {
		this.securePwd = securePwd;
	}

	@Override
	public int getOperateCode() {
		return 18;
	}

	@Override
	protected void Update() {
		
		UserTask.getUserRandomKey(new MCallBack() {
			
			@Override
			public void onCompleted(int result, String msg,HashMap<String, Object> data) {
				// The listener has already received onRequestStartSavePwd from Save before this
				// key request is made.
				if (result == 0) {
					String randomKey = data.get("RandomKey").toString();
					String keyedSecurePwd = JniHelper.c(securePwd,randomKey);
					Map<String, Object> postData = new HashMap<String, Object>();
					postData.put("UserID", UserData.getInstance().getUserId());
					postData.put("UserIP", Utility.getIpAddress(context));
					postData.put("SecurePwd", keyedSecurePwd);
					postData.put("newPassword", newPassword);
					postData.put("AppId", AppDataCenter.getInstance().getAppID());
					
					UserTask.updatePasswordBySecurePwd(postData,PasswordBySecurePwd.this);
				}else {
					// Passing Failed through onCompleted sends this fixed message to both the
					// listener and UserSdkData, as for a failed save.
					PasswordBySecurePwd.this.onCompleted(UserResultStatus.Failed, "修改密码失败", null);
				}
			}
		});
		
		
	}

}
