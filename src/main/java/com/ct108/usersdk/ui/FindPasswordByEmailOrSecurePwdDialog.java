/*
 * The constructor shows the two tabs only when the account has both an email and a secure
 * password. It starts on email when an email is bound, else on the secure password. isByEmail, set
 * only by switchTo, decides both the visible inputs and which Password subclass commit builds. An
 * email code starts a countdown on its button, keyed by find-password type and user id. A save
 * comes back through the inherited OnSetPasswordListener methods and onSucceed.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnSendEmailVerifyCodeListener;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.EmailVerifyCodeSender;
import com.ct108.usersdk.logic.Password;
import com.ct108.usersdk.logic.PasswordByEmail;
import com.ct108.usersdk.logic.PasswordBySecurePwd;
import com.ct108.usersdk.tools.Countdown;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * Sets a new password for the logged-in user with a code sent to the bound email, or with the
 * secure password; the tabs show only the ways the account has.
 */
public class FindPasswordByEmailOrSecurePwdDialog extends LayoutDialog implements
		OnSendEmailVerifyCodeListener, OnSetPasswordListener {
	private boolean isByEmail;

	public FindPasswordByEmailOrSecurePwdDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_find_password_by_email_or_securepwd");
		UserData userData = UserData.getInstance();
		// With only one way, both tabs are hidden, so the user cannot switch to a way the account
		// lacks.
		boolean both = userData.getIsBindEmail() && userData.getHasSecurePassWord();
		setVisible("tab_email", both);
		setVisible("tab_securepwd", both);
		setText("email_address", "验证码将发送至邮箱 " + userData.getHideMailAdress());
		switchTo(userData.getIsBindEmail());
	}

	private void switchTo(boolean byEmail) {
		isByEmail = byEmail;
		// Clears an error left over from the other way.
		hideError();
		setVisible("email_layout", byEmail);
		setVisible("secure_password", !byEmail);
	}

	@InjectHandlerEvent(name = "tab_email")
	private void onTabEmail() {
		switchTo(true);
	}

	@InjectHandlerEvent(name = "tab_securepwd")
	private void onTabSecurePwd() {
		switchTo(false);
	}

	@InjectHandlerEvent(name = "acquire_email_code")
	private void sendEmailCode() {
		hideError();
		showLoading();
		EmailVerifyCodeSender sender = new EmailVerifyCodeSender();
		sender.setOnSendSmsCodeListener(this);
		sender.sendEmailVerifyCode(UserData.getInstance().getUserId());
	}

	@Override
	public void onSendEmailVerifyCodeCompleted(boolean successed, String msg, int statuscode) {
		hideLoading();
		if (successed) {
			// The countdown starts only after the server accepts the request, not on click; after
			// a failure the button stays usable.
			Countdown.createCountDown(countdownOn("acquire_email_code"),
					EmailVerifyCodeSender.TYPE_FINDPASSWORD, UserData.getInstance().getUserId() + "");
		} else {
			showError(msg);
		}
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		String userName = UserData.getInstance().getUserName();
		String newPassword = textOf("new_password");
		Password password;
		// Both ways share the new_password field; only the proof differs, either the email code or
		// the secure password.
		if (isByEmail) {
			PasswordByEmail byEmail = new PasswordByEmail(context, userName, newPassword);
			byEmail.setVerifyCode(textOf("email_code"));
			password = byEmail;
		} else {
			PasswordBySecurePwd bySecurePwd = new PasswordBySecurePwd(context, userName, newPassword);
			bySecurePwd.setSecurePwd(textOf("secure_password"));
			password = bySecurePwd;
		}
		// The listener is set before Save so the loading and completion callbacks reach this
		// dialog.
		password.setOnSetPasswordListener(this);
		password.Save();
	}

	@Override
	protected void onSucceed(String message) {
		// Runs before the inherited close, toast and next dialog.
		EmailVerifyCodeSender.onDestroy();
		super.onSucceed(message);
	}
}
