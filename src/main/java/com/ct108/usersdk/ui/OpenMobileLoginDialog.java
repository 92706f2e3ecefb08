/*
 * Binds a phone and turns on login by it. commit sends the number and SMS code through the
 * inherited helper's openMobileLogin with this dialog as the listener, and OnMobileCompleted
 * passes the result to onDone.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.logic.UserMobileHelper;

import java.util.HashMap;

/**
 * Binds a phone to the account and opens login by that phone.
 */
public class OpenMobileLoginDialog extends MobileCodeDialog implements OnMobileLoginListener {

	public OpenMobileLoginDialog(Context context, String dialogString) {
		// The user-center flag is true only when the dialog string is exactly DIALOG_USER_CENTER.
		// Calling equals on the literal gives false for a null string.
		super(context, dialogString, "DIALOG_USER_CENTER".equals(dialogString), "绑定手机并开通手机登录",
				16, true);
	}

	@Override
	protected void commit(String mobile, String code) {
		UserMobileHelper helper = getMobileHelper();
		helper.setOnMobileLoginListener(this);
		helper.openMobileLogin(mobile, code);
	}

	@Override
	public void OnMobileCompleted(boolean succeed, String message, HashMap<String, Object> data) {
		onDone(succeed, message, "绑定成功，手机号可用来登录");
	}
}
