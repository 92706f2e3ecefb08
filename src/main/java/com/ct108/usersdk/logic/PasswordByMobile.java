/*
 * Sets a new password with an SMS verify code. sendSmsCodeByName resolves the mobile number and
 * user ID for a name, caching them in fields, and sends the code through SmsCodeSender. Save then
 * validates those cached fields plus the entered code and posts them. After success, the
 * SmsCodeSender countdown for TYPE_MODIFYPASSWORD is cleared. Because isVaildInfo requires userID
 * and mobile, they must be filled by sendSmsCodeByName or the setters before Save.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.common.Utility;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

// 设置手机号码验证保存密码的
public class PasswordByMobile extends Password {
	protected String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
	protected String code;

	public void setCode(String code) {
		this.code = code;
	}
	
	public PasswordByMobile(Context context, String userName,String newPassword) {
		super(context,userName,newPassword);
	}

	@Override
	public int getOperateCode() {
		return 5;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("AppId", AppDataCenter.getInstance().getAppID());
		postData.put("Mobile", mobile);
		// Uses the userID field, not UserData, so the base onCompleted also updates the record for
		// this ID.
		postData.put("UserID", userID);
		postData.put("UserIP", Utility.getIpAddress(context));
		postData.put("VerifyCode", code);
		postData.put("newPassword", newPassword);
		postData.put("UserName", username);
		postData.put("VerifyCodeType", 13);
		UserTask.updatePasswordByMobile(postData, this);
	}

	@Override
	protected boolean isVaildInfo() {
		boolean isVaild = super.isVaildInfo();
		if (isVaild) {
			// Checks run in order and only the first failure is reported; a userID of "0" counts
			// as missing.
			if (userID == null || userID.length() == 0 || userID.equals("0")) {
				doCallback(false, "用户信息获取失败");
				isVaild = false;
			} else if (mobile == null || mobile.length() == 0) {
				doCallback(false, "用户信息获取失败");
				isVaild = false;
			} else if (code == null || code.trim().length() == 0) {
				doCallback(false, "短信验证码不能为空");
				isVaild = false;
			}
		}
		return isVaild;
	}
	
	@Override
	protected void AfterSuccessed() {
		// Clears the send countdown so a new SMS code can be requested right after a successful
		// change.
		SmsCodeSender.onDestroy(SmsCodeSender.TYPE_MODIFYPASSWORD);
	}

	public void sendSmsCodeByName(String userName, final OnSendSmsCodeListener onSendSmsCodeListener,
			OnCountdownListener onCountDownListener) {
		// An empty name fails with status -3 before any listener start call or request.
		if(userName == null || userName.length() == 0){
			if(onSendSmsCodeListener != null){onSendSmsCodeListener.onSendSmsCodeCompleted(false, "请先填写用户名", -3);}
			return;
		}
		final SmsCodeSender sms = new SmsCodeSender(onCountDownListener);
		sms.setOnSendSmsCodeListener(onSendSmsCodeListener);
		// The cached mobile and ID are reused only for the same name with a known mobile, skipping
		// the lookup; for example, asking twice for the same name looks it up once.
		if(this.username.equals(userName) && mobile != null && mobile.length() > 0){
			sms.sendSmsCode(false, 13, this.mobile, this.userID);
		}else{
			// The name is stored before the lookup and the last name's mobile and ID are dropped,
			// so a failed lookup leaves the new name with no other user's data.
			this.username = userName;
			this.mobile = null;
			this.userID = null;
			if(onSendSmsCodeListener != null){onSendSmsCodeListener.onRequestStartSendSms();}
			Map<String, Object> postData = new HashMap<String, Object>();
			postData.put("UserName", userName);
			UserTask.getUserinfoByUsername(postData, new MCallBack() {
				@Override
				public void onCompleted(int result, String msg,
						HashMap<String, Object> data) {
					if(result == 0){
						// The lookup result is cached so a later call with the same name, and
						// Save, can reuse it.
						mobile = data.get("Mobile").toString();
						userID = data.get("UserID").toString();
						sms.sendSmsCode(false, 13, mobile, userID);
					}else{
						if(onSendSmsCodeListener != null){onSendSmsCodeListener.onSendSmsCodeCompleted(false, msg, -1);}
					}
				}
			});
		}
	}

}
