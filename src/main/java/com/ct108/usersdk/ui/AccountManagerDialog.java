/*
 * Builds the user centre from the UserData singleton once, in the constructor, so name, rename
 * button, sex and phone state are not refreshed while it stays open. Every button handler goes
 * through open, which closes this dialog and asks DialogHelper for another mode, passing
 * DialogString as the user-centre mode and IsFromUserCenter as YES so the next dialog can come
 * back here. The password and phone handlers read UserData again at click time to pick the mode.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

import java.util.HashMap;

/**
 * The user centre: shows name, sex and phone state, and opens the dialogs that change them (the
 * password and phone ones chosen as Ct108UserSdk chooses them), each able to come back here.
 */
public class AccountManagerDialog extends LayoutDialog {
	/**
	 * Passed as DialogString so the opened dialog's back or success path can reopen this one.
	 */
	private static final String USER_CENTER = "DIALOG_USER_CENTER";

	public AccountManagerDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_account_manager");
		UserData userData = UserData.getInstance();
		setText("user_name", "用户名：" + userData.getUserName());
		// The rename button shows only for a name like "abc123456" (non-digits, then six or more
		// digits); "abc12345" or "123456" hides it.
		setVisible("modify_name", Utility.isNameCanBeModify(userData.getUserName()));
		// Any sex value other than the two UserInfoHelper constants shows as not set.
		String sex = userData.getSex() == UserInfoHelper.SEX_MALE ? "男"
				: userData.getSex() == UserInfoHelper.SEX_FEMALE ? "女" : "未设置";
		setText("user_sex", "性别：" + sex);
		String phone = "未绑定";
		if (userData.isBindMobile()) {
			phone = UserData.getHidePhone(userData.getMobile())
					+ (userData.isOpenMobileLogon() ? "（已开通手机登录）" : "（未开通手机登录）");
		}
		setText("phone_state", "手机：" + phone);
	}

	private void open(String mode) {
		close();
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("DialogString", USER_CENTER);
		args.put("IsFromUserCenter", "YES");
		DialogHelper.showUserDialog(mode, args);
	}

	@InjectHandlerEvent(name = "modify_name")
	private void onModifyName() {
		open("DIALOG_USER_MODIFYNAME");
	}

	@InjectHandlerEvent(name = "modify_sex")
	private void onModifySex() {
		open("DIALOG_USER_MODIFYSEX");
	}

	@InjectHandlerEvent(name = "modify_password")
	private void onModifyPassword() {
		UserData userData = UserData.getInstance();
		// A bound phone takes priority. Otherwise a bound email or a secure password leads to that
		// dialog, and only with neither are the device, no-verify and old-password ways tried.
		if (userData.isBindMobile()) {
			open("DIALOG_USER_MODIFYPWDBYPHONE");
		} else if (!userData.getIsBindEmail() && !userData.getHasSecurePassWord()) {
			if (userData.isCurrentMobileRegUser()) {
				open("DIALOG_USER_MODIFYPWDBYHARDINFO");
			} else if (userData.getUserType() == UserData.THIRD_USER && userData.isOldPasswordNull()
					&& !userData.getPasswordIsModified()) {
				open("DIALOG_WITHOUT_VERIFY");
			} else {
				open("DIALOG_USER_MODIFYPWDBYPASSWORD");
			}
		} else {
			open("DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD");
		}
	}

	@InjectHandlerEvent(name = "bind_phone")
	private void onBindPhone() {
		UserData userData = UserData.getInstance();
		// Without a phone the bind flow opens; with one, the dialog depends on whether phone login
		// is already open.
		if (!userData.isBindMobile()) {
			open("OPEN_MOBILE_LOGIN");
		} else if (userData.isOpenMobileLogon()) {
			open("DIALOG_USER_MOBILEBINDED");
		} else {
			open("DIALOG_USER_MOBILEBINDED_AND_UNOPEN");
		}
	}

	@InjectHandlerEvent(name = "switch_account")
	private void onSwitchAccount() {
		open("DIALOG_USER_SWITCHACCOUNT");
	}
}
