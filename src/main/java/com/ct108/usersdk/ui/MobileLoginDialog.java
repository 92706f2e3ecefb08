/*
 * Fills the number field with the given user name and hides the masked-number line. Get-code sends
 * a login SMS for the typed number, with this dialog registered for both sender callbacks, and the
 * answer sets isRegistered. Commit checks the number and a non-empty code, then either logs in
 * through UserLoginHelper or registers through RegisterPersenter, both under loading.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.listener.OnSendSmsLoginListener;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.ct108.usersdk.presenter.RegisterPersenter;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;
import com.ct108.usersdk.view.IRegisterDialog;

import java.util.HashMap;

/**
 * Logs in by phone number and SMS code. The answer to the code request tells whether the number
 * has an account ("IsRegistered"): if so the code logs it in, else the number is registered with
 * the code and then logged in.
 */
public class MobileLoginDialog extends LayoutDialog implements OnSendSmsLoginListener,
		OnSendSmsCodeListener, OnLoginCompletedListener, IRegisterDialog {
	/**
	 * Starts true, so a commit before any code answer tries login.
	 */
	private boolean isRegistered = true;

	public MobileLoginDialog(Context context, String dialogString, String userName) {
		super(context, dialogString, "ct108_mobile_code");
		setText("title", "短信登录");
		setVisible("phoneNumber", false);
		setText("mobile_phone", userName);
	}

	@InjectHandlerEvent(name = "acquire_mobile_code")
	private void sendSmsCode() {
		hideError();
		SmsCodeSender sender = new SmsCodeSender(countdownOn("acquire_mobile_code"));
		sender.setOnSendSmsLoginCodeListener(this);
		sender.setOnSendSmsCodeListener(this);
		sender.SendMobileSmsCode(textOf("mobile_phone"));
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		String phone = textOf("mobile_phone");
		String code = textOf("mobile_code");
		if (!Utility.isVaildPhonenumber(phone)) {
			showError("手机号不符合规范");
		} else if (code.length() == 0) {
			showError("短信验证码不能为空");
		} else if (isRegistered) {
			showLoading();
			UserLoginHelper helper = new UserLoginHelper(context);
			helper.setLoginCompleted(this);
			helper.login(0, phone, "", code, null, null);
		} else {
			showLoading();
			new RegisterPersenter(context, this).register(phone, null, code);
		}
	}

	@Override
	public void onSendSmsCodeCompleted(boolean succeed, String msg, HashMap<String, Object> data) {
		hideLoading();
		if (succeed) {
			// Only a Boolean FALSE under IsRegistered marks the number unregistered. No data, no
			// key, or even the string "false" leaves isRegistered true.
			isRegistered = data == null || !Boolean.FALSE.equals(data.get("IsRegistered"));
		} else {
			showError(msg);
		}
	}

	@Override
	public void onLoginCompleted(int succeedType, String msg, HashMap<String, Object> data) {
		hideLoading();
		// Only succeedType 0 closes; any other value keeps the dialog open with the message.
		if (succeedType == 0) {
			close();
		} else {
			showError(msg);
		}
	}

	@Override
	public void setTextError(String error) {
		showError(error);
	}
}
