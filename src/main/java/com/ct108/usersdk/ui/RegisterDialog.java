/*
 * Drives a register layout that has a name panel and a phone panel. isByPhone records which panel
 * is showing and decides what commit checks and sends. Switching panels toggles four views and
 * clears the error. The code button sends a register SMS for the typed phone through
 * SmsCodeSender. commit checks the showing panel's fields, then calls the presenter's two-argument
 * register for a name or its three-argument register for a phone.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.presenter.RegisterPersenter;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;
import com.ct108.usersdk.view.IRegisterDialog;

/**
 * Registers an account by user name and password, or by phone number, SMS code and password; after
 * a successful register the presenter logs the new account in and closes this dialog.
 */
public class RegisterDialog extends LayoutDialog implements IRegisterDialog, OnSendSmsCodeListener {
	private RegisterPersenter presenter;
	/**
	 * Starts false, so commit reads the name panel until switchToRegisterByPhone runs.
	 */
	private boolean isByPhone = false;

	public RegisterDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_register");
		presenter = new RegisterPersenter(context, this);
	}

	public void switchToRegisterByPhone() {
		isByPhone = true;
		hideError();
		setVisible("register_name_layout", false);
		setVisible("switch_to_phone", false);
		setVisible("register_phone_layout", true);
		setVisible("switch_to_name", true);
	}

	@InjectHandlerEvent(name = "switch_to_name")
	private void switchToRegisterByName() {
		isByPhone = false;
		hideError();
		setVisible("register_phone_layout", false);
		setVisible("switch_to_name", false);
		setVisible("register_name_layout", true);
		setVisible("switch_to_phone", true);
	}

	@InjectHandlerEvent(name = "switch_to_phone")
	private void onSwitchToPhone() {
		switchToRegisterByPhone();
	}

	public void setPhoneNumberAndSendSmsCode(String mobile) {
		// The phone field is filled first because sendSmsCode reads the number from that field.
		setText("register_phone", mobile);
		sendSmsCode();
	}

	@InjectHandlerEvent(name = "acquire_register_code")
	private void sendSmsCode() {
		hideError();
		SmsCodeSender sender = new SmsCodeSender(countdownOn("acquire_register_code"));
		sender.setOnSendSmsCodeListener(this);
		sender.SendRegisterSmsCode(textOf("register_phone"));
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		// Phone fields are checked in order: phone, then code, then password. Only the first
		// failure is shown and nothing is sent. The code is only tested for being non-empty.
		if (isByPhone) {
			String phone = textOf("register_phone");
			String code = textOf("register_code");
			String password = textOf("register_phone_password");
			if (!Utility.isVaildPhonenumber(phone)) {
				showError("手机号不符合规范");
			} else if (code.length() == 0) {
				showError("短信验证码不能为空");
			} else if (!Utility.isVaildPassword(password)) {
				showError("密码不符合规范");
			} else {
				showLoading();
				presenter.register(phone, password, code);
			}
		} else if (Utility.isVaildPhonenumber(textOf("register_username"))) {
			// A phone number registers by phone, with an SMS code.
			String phone = textOf("register_username");
			// A valid phone number typed as a user name is moved to the phone panel. For example,
			// typing a phone number into the name field and pressing commit shows the phone panel
			// with that number filled in and asks for a code; no register request is sent.
			switchToRegisterByPhone();
			setText("register_phone", phone);
			showError("手机号请获取验证码后注册");
		} else {
			showLoading();
			presenter.register(textOf("register_username"), textOf("register_password"));
		}
	}

	@Override
	public void setTextError(String error) {
		// Presenter errors use the same error area as the local checks.
		showError(error);
	}
}
