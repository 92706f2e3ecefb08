/*
 * First step of changing the login phone: commit sends only the SMS code to verifyHadBindMobile,
 * and the mobile argument is unused. On success, OnMobileCompleted closes this dialog and opens
 * MODIFY_MOBILE_LOGIN with VERIFY_HADBIND_MOBILE as its dialog string. On failure, the dialog
 * stays open and shows the message.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.logic.UserMobileHelper;

import java.util.HashMap;

/**
 * Checks the bound phone with an SMS code before it may be changed, then opens the change.
 */
public class VerifyHadBindMobileDialog extends MobileCodeDialog implements OnMobileLoginListener {

	public VerifyHadBindMobileDialog(Context context, String dialogString, boolean isFromUserCenter) {
		super(context, dialogString, isFromUserCenter, "验证已绑定手机", 15, false);
	}

	@Override
	protected void commit(String mobile, String code) {
		UserMobileHelper helper = getMobileHelper();
		helper.setOnMobileLoginListener(this);
		helper.verifyHadBindMobile(code);
	}

	@Override
	public void OnMobileCompleted(boolean succeed, String message, HashMap<String, Object> data) {
		// Loading is hidden for both outcomes before the branch.
		hideLoading();
		if (!succeed) {
			showError(message);
			return;
		}
		close();
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("DialogString", "VERIFY_HADBIND_MOBILE");
		// The key is added only when the flag is true, so a dialog not opened from the user center
		// passes no IsFromUserCenter entry at all.
		if (isFromUserCenter) {
			args.put("IsFromUserCenter", "YES");
		}
		DialogHelper.showUserDialog("MODIFY_MOBILE_LOGIN", args);
	}
}
