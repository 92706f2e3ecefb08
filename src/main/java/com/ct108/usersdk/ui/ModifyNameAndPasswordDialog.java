/*
 * On the layout's commit button, checks the new user name and then the new password. When both
 * pass, it shows loading and gives both to the presenter in one update. The presenter answers
 * through showDialog, which opens another user dialog by type, or through showErrorMsg, which
 * shows the message in the error area.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.presenter.ModifyPasswordAndUserNamePresenter;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;
import com.ct108.usersdk.view.IModifyPasswordAndUserNameDialog;

/**
 * Changes the user name and the password in one request.
 */
public class ModifyNameAndPasswordDialog extends LayoutDialog implements
		IModifyPasswordAndUserNameDialog {
	private ModifyPasswordAndUserNamePresenter presenter;

	public ModifyNameAndPasswordDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_name_and_password");
		presenter = new ModifyPasswordAndUserNamePresenter(context, this);
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		String userName = textOf("new_username");
		String password = textOf("new_password");
		// A name that fails isVaildName or is made only of digits is refused. The name is checked
		// before the password, so only the first failure is shown and no request is sent.
		if (!Utility.isVaildName(userName) || Utility.isPureNumber(userName)) {
			showError("新用户名不符合规范");
		} else if (!Utility.isVaildPassword(password)) {
			showError("新密码不符合规范");
		} else {
			showLoading();
			presenter.update(userName, password);
		}
	}

	@Override
	public void showDialog(String type) {
		DialogHelper.showUserDialog(type);
	}

	@Override
	public void showErrorMsg(String msg) {
		showError(msg);
	}
}
