/*
 * Requests an email verify code for resetting the logon password and reports the outcome to one
 * optional listener. sendEmailVerifyCode checks the shared Countdown slot for TYPE_FINDPASSWORD,
 * then either posts the request through UserTask with this object as callback or reports a wait
 * message at once. onCompleted turns the server result into the listener call. The static
 * onDestroy clears that slot, so later sends are no longer held back by it.
 */
package com.ct108.usersdk.logic;

import com.ct108.sdk.common.EmailVerifyCodeType;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.listener.OnSendEmailVerifyCodeListener;
import com.ct108.usersdk.tools.Countdown;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

// 发送邮箱验证码的
public class EmailVerifyCodeSender implements MCallBack {
	public static final int TYPE_FINDPASSWORD = 100;
	private OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener;
	int userID;
	
	public void setOnSendSmsCodeListener(OnSendEmailVerifyCodeListener onSendEmailVerifyCodeListener) {
		this.onSendEmailVerifyCodeListener = onSendEmailVerifyCodeListener;
	}
	
	/**
	 * The listener is optional; with none set, results are dropped.
	 */
	private void doCompleted(boolean successed,String msg,int statuscode) {
		if (onSendEmailVerifyCodeListener != null) {
			onSendEmailVerifyCodeListener.onSendEmailVerifyCodeCompleted(successed, msg, statuscode);
		}
	}
	
	public void sendEmailVerifyCode(int userID) {
		this.userID = userID;
		Countdown countDown = Countdown.get(TYPE_FINDPASSWORD);
		// A request is posted when Countdown.get returns no slot, or the slot reports isOverTime
		// or isChangeOperator for this user ID as a string; otherwise the listener gets a failure
		// with status -1 and the remaining count.
		if (countDown == null || countDown.isOverTime() || countDown.isChangeOperator(userID + "")) {
			Map<String, Object> postData = new HashMap<String, Object>();
			postData.put("UserID", userID);
			postData.put("VerifyCodeType", EmailVerifyCodeType.RESET_LOGON_PWD);
			postData.put("AppID", AppDataCenter.getInstance().getAppID());
			UserTask.sendEmailVerifyCode(postData, this);
		} else if (countDown != null) {
			doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码",-1);
		}
	}

	@Override
	public void onCompleted(int result, String msg, HashMap<String, Object> data) {
			// Result 0 becomes success with status 0; any other result is passed through as the
			// status code.
			if (result == 0) {
			    doCompleted(true,msg,0);
			} else {
			    doCompleted(false,msg,result);
			}
	}

	public static void onDestroy() {
		Countdown.destoryCountDown(TYPE_FINDPASSWORD);
	}
}
