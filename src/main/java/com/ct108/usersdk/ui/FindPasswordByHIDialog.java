package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.Password;
import com.ct108.usersdk.logic.PasswordByHardInfo;
import com.ct108.usersdk.logic.PasswordWithoutVerify;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * Sets a new password without the old one: for an account registered by one key on this device
 * (checked by its hardware info), or, withoutVerify, for a third-party account that has none.
 * Opened without a user name, it takes the logged-in user's.
 */
public class FindPasswordByHIDialog extends LayoutDialog implements OnSetPasswordListener {
	private String userName;
	private String userID;
	private boolean withoutVerify;

	public FindPasswordByHIDialog(Context context, String dialogString, String userName,
			String userID) {
		this(context, dialogString, userName, userID, false);
	}

	/**
	 * Package-private; withoutVerify picks PasswordWithoutVerify over the hardware-info check.
	 */
	FindPasswordByHIDialog(Context context, String dialogString, String userName, String userID,
			boolean withoutVerify) {
		super(context, dialogString, "ct108_modify_password");
		// A null or empty name falls back to the logged-in user's name.
		this.userName = userName == null || userName.length() == 0
				? UserData.getInstance().getUserName() : userName;
		this.userID = userID;
		this.withoutVerify = withoutVerify;
		setText("title", "设置新密码");
		setText("username", "用户名：" + this.userName);
		// The layout is shared with the password change; here no old password is asked for.
		setVisible("old_password", false);
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		String newPassword = textOf("new_password");
		Password password = withoutVerify
				? new PasswordWithoutVerify(context, userName, newPassword)
				: new PasswordByHardInfo(context, userName, newPassword);
		// userID is passed on as given, including null.
		password.setUserID(userID);
		password.setOnSetPasswordListener(this);
		password.Save();
	}
}
