/*
 * Sets a new password using an email verify code. Update posts the current user's ID and mail
 * address from UserData, the code from setVerifyCode, the new password, app ID and IP, using the
 * same RESET_LOGON_PWD type as EmailVerifyCodeSender. Only the base checks run, so the verify code
 * itself isn't checked before sending.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.common.EmailVerifyCodeType;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

public class PasswordByEmail extends Password {
	
	public PasswordByEmail(Context context,String userName,String newPassword) {
		super(context,userName,newPassword);
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
	private String verifyCode;

	@Override
	public int getOperateCode() {
		// Reported to UserSdkData as the action code for each result of this flow.
		return 18;
	}
	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID",UserData.getInstance().getUserId());
		postData.put("UserIP", Utility.getIpAddress(context));
		postData.put("Email", UserData.getInstance().getMailAddress());
		postData.put("VerifyCodeType", EmailVerifyCodeType.RESET_LOGON_PWD);
		postData.put("VerifyCode", verifyCode);
		postData.put("newPassword", newPassword);
		postData.put("AppId",AppDataCenter.getInstance().getAppID());
		UserTask.updatePasswordByEmail(postData, this);
		
	}
	

}
