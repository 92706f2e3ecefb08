/*
 * Finishes moving mobile login to a new phone. The inherited phone-and-code form hands its input
 * to commit, which makes this dialog the helper's mobile-login listener and sends the number with
 * its SMS code. The answer comes back through OnMobileCompleted and goes to onDone with the
 * success text.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.logic.UserMobileHelper;

import java.util.HashMap;

/**
 * Moves mobile login to a new phone, after VerifyHadBindMobileDialog checked the old one.
 */
public class ModifyMobileLoginDialog extends MobileCodeDialog implements OnMobileLoginListener {

	public ModifyMobileLoginDialog(Context context, String dialogString, boolean isFromUserCenter) {
		super(context, dialogString, isFromUserCenter, "更换登录手机", 16, true);
	}

	@Override
	protected void commit(String mobile, String code) {
		UserMobileHelper helper = getMobileHelper();
		// Set before the request so that the helper's answer reaches this dialog.
		helper.setOnMobileLoginListener(this);
		helper.modifyMobileLogin(mobile, code);
	}

	@Override
	public void OnMobileCompleted(boolean succeed, String message, HashMap<String, Object> data) {
		onDone(succeed, message, "更换成功，新手机号可用来登录");
	}
}
