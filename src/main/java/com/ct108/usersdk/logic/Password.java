/*
 * Base for the password-setting flows. Save runs isVaildInfo, tells the listener a save is
 * starting, then calls the subclass's Update, which posts a request with this object as the
 * callback. onCompleted then stores the new password on the matching saved user and in UserData,
 * and reports through doCallback. doCallback notifies the optional listener and then UserSdkData
 * under the subclass's getOperateCode. Subclasses may tighten isVaildInfo and use AfterSuccessed
 * for cleanup.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

public abstract class Password implements MCallBack {
	protected OnSetPasswordListener onSetPasswordListener;
	public void setOnSetPasswordListener(OnSetPasswordListener onSetPasswordListener) {
		this.onSetPasswordListener = onSetPasswordListener;
	}
	
	/**
	 * A boolean result is sent to UserSdkData as 0 on success or UserResultStatus.Failed
	 * otherwise. The int overload passes the server result unchanged, and the listener sees
	 * success only when it is 0.
	 */
	protected void doCallback(boolean successed, String msg) {
		if (onSetPasswordListener != null) {
			onSetPasswordListener.onSavePwdCompleted(successed, msg);
		}
		
		UserSdkData.getInstance().onActionCallback(getOperateCode(), successed ? 0 : UserResultStatus.Failed, msg);
	}
	
	protected void doCallback(int result,String msg) {
		if (onSetPasswordListener != null) {
			onSetPasswordListener.onSavePwdCompleted(result == 0, msg);
		}
		
		UserSdkData.getInstance().onActionCallback(getOperateCode(), result, msg);
	}
	protected Context context;
	protected String username;
	protected String newPassword;
	protected String userID;
	public void setUsername(String username) {
		this.username = username;
	}
	public void setNewPassword(String newpwd) {
		this.newPassword = newpwd;
	}
	
	public Password(Context context,String userName,String newPassword) {
		this.context = context;
		this.username = userName;
		this.newPassword = newPassword;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	/**
	 * When validation fails, isVaildInfo has already reported why, so no request is sent and
	 * onRequestStartSavePwd is not called.
	 */
	public void Save() {
		if (isVaildInfo()) {
			if (onSetPasswordListener != null) {
				onSetPasswordListener.onRequestStartSavePwd();
			}
			Update();
		}
	}
	
	protected abstract void Update();
	protected boolean isVaildInfo() {
		// A name of only spaces counts as empty, since it is trimmed first; a non-blank name must
		// also pass Utility.isVaildName.
		if (username != null && username.trim().length() != 0) {
			if (!Utility.isVaildName(username)) {
				doCallback(false, "用户名不符合规范");
				return false;
			}
		}else {
			doCallback(false, "用户名不能为空");
			return false;
		}
		if (!Utility.isVaildPassword(newPassword)) {
			doCallback(false, "新密码不符合规范");
			return false;
		} 
		
		return true;
	}
	@Override
	public void onCompleted(int result, String msg,
			HashMap<String, Object> data) {
		if (result == 0) {
			int usingUserID;
			// A userID set by the caller takes priority over UserData's current user. When it is
			// set it must be a decimal string, or Integer.parseInt throws.
			if (userID != null && !userID.equals("")) {
				usingUserID = Integer.parseInt(userID);
			} else {
				usingUserID = UserData.getInstance().getUserId();
			}
			UserInfo userInfo = UserContext.getUserByUserID(usingUserID);
			if (userInfo != null) {
				userInfo.setPassword(newPassword);
				Ct108UserUtils.setUserNameAndPassword(userInfo);
			}
			
			UserData.getInstance().setToken(newPassword);
			UserData.getInstance().setPasswordIsModified(true);
			// The listener always gets this fixed success message here, not the server's msg.
			doCallback(true, "修改密码成功");
			AfterSuccessed();
		}else {
			doCallback(result, msg);
		}
	}
	
	/**
	 * Runs only after a successful save and after callbacks; does nothing unless overridden.
	 */
	protected void AfterSuccessed(){

	}
	public abstract int getOperateCode();
}
