/*
 * Shows the current user name. On commit, it builds a PasswordByOldPwd request from the stored
 * user name and the typed new and old passwords, makes this dialog its listener and saves it.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.PasswordByOldPwd;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * Changes the logged-in user's password with the old one.
 */
public class ModifyPasswordByPasswordDialog extends LayoutDialog implements OnSetPasswordListener {

	public ModifyPasswordByPasswordDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_password");
		setText("title", "修改密码");
		setText("username", "用户名：" + UserData.getInstance().getUserName());
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		PasswordByOldPwd password = new PasswordByOldPwd(context,
				UserData.getInstance().getUserName(), textOf("new_password"));
		password.setOldPwd(textOf("old_password"));
		// The listener is set before Save so that the result reaches this dialog.
		password.setOnSetPasswordListener(this);
		password.Save();
	}
}
