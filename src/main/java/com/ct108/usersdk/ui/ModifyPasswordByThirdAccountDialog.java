package com.ct108.usersdk.ui;

import android.content.Context;

/**
 * Sets the first password of a third-party account, which has none to verify.
 */
public class ModifyPasswordByThirdAccountDialog {
	private FindPasswordByHIDialog dialog;

	public ModifyPasswordByThirdAccountDialog(Context context, String dialogString,
			String userName, String userID) {
		// Only a wrapper: show() shows the dialog built here with the caller's name and id.
		dialog = new FindPasswordByHIDialog(context, dialogString, userName, userID, true);
	}

	public void show() {
		dialog.show();
	}
}
