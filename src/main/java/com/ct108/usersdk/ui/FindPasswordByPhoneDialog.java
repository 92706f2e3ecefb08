package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.PasswordByMobile;
import com.ct108.usersdk.tools.InjectHandlerEvent;

import java.util.HashMap;

/**
 * Sets a new password with an SMS code sent to the account's phone. isFindPasswordByPhone tells a
 * forgotten password (the login dialog opens afterwards with the name) from a logged-in change.
 */
public class FindPasswordByPhoneDialog extends LayoutDialog implements OnSendSmsCodeListener,
		OnSetPasswordListener {
	private String userName;
	private boolean isFindPasswordByPhone;
	private PasswordByMobile passwordByMobile;

	public FindPasswordByPhoneDialog(Context context, String dialogString, String userName,
			String mobile, boolean isFindPasswordByPhone, String userID) {
		super(context, dialogString, "ct108_mobile_code");
		this.userName = userName;
		this.isFindPasswordByPhone = isFindPasswordByPhone;
		// The new password is unknown here; onCommit sets it together with the code.
		passwordByMobile = new PasswordByMobile(context, userName, null);
		passwordByMobile.setMobile(mobile);
		passwordByMobile.setUserID(userID);
		passwordByMobile.setOnSetPasswordListener(this);
		setText("title", isFindPasswordByPhone ? "找回密码" : "修改密码");
		// A null mobile leaves the number blank.
		setText("phoneNumber", "验证码将发送至手机 " + (mobile == null ? "" : UserData.getHidePhone(mobile)));
		// The number comes from the caller, so the typed-number field of the shared layout is
		// hidden.
		setVisible("mobile_phone", false);
		setVisible("new_password", true);
	}

	@InjectHandlerEvent(name = "acquire_mobile_code")
	private void sendSmsCode() {
		hideError();
		// The code is requested by user name, not by the number shown.
		passwordByMobile.sendSmsCodeByName(userName, this, countdownOn("acquire_mobile_code"));
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		passwordByMobile.setCode(textOf("mobile_code"));
		passwordByMobile.setNewPassword(textOf("new_password"));
		passwordByMobile.Save();
	}

	/** A found password goes on to the login dialog with the name, a changed one back. */
	@Override
	protected void showNextDialog() {
		// The login dialog is opened without a DialogString, so this dialog is not its back
		// target.
		if (isFindPasswordByPhone) {
			HashMap<String, Object> args = new HashMap<String, Object>();
			args.put("UserName", userName);
			DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", args);
		} else {
			super.showNextDialog();
		}
	}
}
