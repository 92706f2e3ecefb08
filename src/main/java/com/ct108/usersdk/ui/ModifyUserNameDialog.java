/*
 * Shows the current user name with the once-only note. On commit, it checks the new name and sends
 * it through UserInfoHelper with this dialog as the listener, and the answer goes to onDone.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnModifyUsernameListener;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

/**
 * Changes a server-given user name (allowed once).
 */
public class ModifyUserNameDialog extends LayoutDialog implements OnModifyUsernameListener {

	public ModifyUserNameDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_username");
		setText("username", "当前用户名：" + UserData.getInstance().getUserName() + "（只能修改一次）");
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		String userName = textOf("new_username");
		// A name that fails isVaildName or is made only of digits is refused without a request.
		if (!Utility.isVaildName(userName) || Utility.isPureNumber(userName)) {
			showError("新用户名不符合规范");
			// Returning here keeps loading hidden, so the error stays visible and the user can
			// edit the name and retry.
			return;
		}
		showLoading();
		new UserInfoHelper().updateUsername(userName, this);
	}

	@Override
	public void onModifyUsernameCompleted(boolean successed, String msg) {
		onDone(successed, msg, "修改用户名成功");
	}
}
