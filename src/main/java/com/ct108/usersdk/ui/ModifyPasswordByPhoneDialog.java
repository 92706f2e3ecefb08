package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;

/**
 * Changes the logged-in user's password with an SMS code sent to the bound phone.
 */
public class ModifyPasswordByPhoneDialog {
	private FindPasswordByPhoneDialog dialog;

	/**
	 * Only wraps FindPasswordByPhoneDialog, filled with the logged-in user's name, mobile and id;
	 * the id is passed as a string.
	 */
	public ModifyPasswordByPhoneDialog(Context context, String dialogString) {
		UserData userData = UserData.getInstance();
		dialog = new FindPasswordByPhoneDialog(context, dialogString, userData.getUserName(),
				userData.getMobile(), false, userData.getUserId() + "");
	}

	public void show() {
		dialog.show();
	}
}
