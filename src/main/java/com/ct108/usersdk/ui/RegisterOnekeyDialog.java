/*
 * Registers without any input. showOneKeyRegister shows the dialog and calls register at once,
 * which hides the failure panel, shows the in-progress text and loading, and asks the presenter
 * for a server-named account. On failure, setTextError shows the failure text, the error and the
 * failure panel. From there, retry runs register again, and go_login closes this dialog and opens
 * the switch-account dialog.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;

import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.presenter.RegisterPersenter;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.view.IRegisterDialog;

/**
 * Registers an account the server names, then logs it in; on failure the user may try again or go
 * to the login dialog.
 */
public class RegisterOnekeyDialog extends LayoutDialog implements IRegisterDialog {
	private RegisterPersenter presenter;

	public RegisterOnekeyDialog(Context context) {
		this(context, false);
	}

	public RegisterOnekeyDialog(Context context, boolean isNeedToShowHealthyAdvice) {
		super(context, null, "ct108_register_onekey");
		presenter = new RegisterPersenter(context, this);
		// The health advice line shows only when asked for; the one-argument constructor passes
		// false, which hides it.
		setVisible("healthyAdviceTv", isNeedToShowHealthyAdvice);
	}

	public void showOneKeyRegister() {
		show();
		register();
	}

	@InjectHandlerEvent(name = "retry")
	private void register() {
		hideError();
		// Hidden on every attempt, so a retry after a failure starts without the failure panel.
		setVisible("onekey_failed_layout", false);
		setText("onekey_state", "正在为您注册账号…");
		showLoading();
		presenter.register();
	}

	@InjectHandlerEvent(name = "go_login")
	private void goLogin() {
		close();
		DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
	}

	@Override
	public void setTextError(String error) {
		setText("onekey_state", "注册失败");
		showError(error);
		findViewByName(view, "onekey_failed_layout").setVisibility(View.VISIBLE);
	}
}
