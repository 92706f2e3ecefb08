/*
 * Commit reads the typed name, asks UserTask for that account's info and, on a zero result, closes
 * and opens the next dialog through DialogHelper. DialogString is set to the input-username mode
 * so the user can come back. The mobile in the answer picks the path: a valid number leads to the
 * find-by-phone dialog with number and user id, and anything else goes to customer service.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

import java.util.HashMap;

/**
 * Asks whose password to find and looks the name up: an account with a phone goes on to the
 * find-by-phone dialog, one without to customer service.
 */
public class FindPasswordInputUsernameDialog extends LayoutDialog {

	public FindPasswordInputUsernameDialog(Context context, String dialogString, String userName) {
		super(context, dialogString, "ct108_find_password_input_username");
		setText("find_username", userName);
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		final String userName = textOf("find_username");
		// textOf trims, so a name of only spaces also counts as empty.
		if (userName.length() == 0) {
			showError("请先填写用户名");
			return;
		}
		showLoading();
		HashMap<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserName", userName);
		UserTask.getUserinfoByUsername(postData, new MCallBack() {
			@Override
			public void onCompleted(int result, String msg, HashMap<String, Object> data) {
				hideLoading();
				// A nonzero result keeps this dialog open with the server's message.
				if (result != 0) {
					showError(msg);
					return;
				}
				close();
				// A missing Mobile becomes "", which fails the phone check and leads to customer
				// service.
				String mobile = data.get("Mobile") == null ? "" : data.get("Mobile").toString();
				HashMap<String, Object> args = new HashMap<String, Object>();
				args.put("DialogString", "DIALOG_INPUT_USERNAME");
				args.put("UserName", userName);
				if (Utility.isVaildPhonenumber(mobile)) {
					args.put("MobilePhone", mobile);
					args.put("IsFindPasswordByPhone", "true");
					args.put("UserID", data.get("UserID").toString());
					DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_PHONE", args);
				} else {
					DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE", args);
				}
			}
		});
	}
}
