/*
 * Subclasses fix the title, the SMS code type and whether the number is typed in or the bound one,
 * then implement commit. Get-code and commit clicks are routed by this class's onClick; other
 * clicks go to LayoutDialog. Both actions check the number first. Get-code sends a code of
 * smsCodeType for the user id with a countdown on the button. Commit shows loading and hands the
 * number and code to the subclass. After success the user centre reopens only when
 * isFromUserCenter is set.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.logic.UserMobileHelper;
import com.ct108.usersdk.tools.Utility;

/**
 * Common part of the dialogs that act on a phone with an SMS code of one type: a new number typed
 * in, or the bound one shown hidden.
 */
abstract class MobileCodeDialog extends LayoutDialog implements OnSendSmsCodeListener {
	protected boolean isFromUserCenter;
	private int smsCodeType;
	private boolean isNewMobile;

	MobileCodeDialog(Context context, String dialogString, boolean isFromUserCenter, String title,
			int smsCodeType, boolean isNewMobile) {
		super(context, dialogString, "ct108_mobile_code");
		this.isFromUserCenter = isFromUserCenter;
		this.smsCodeType = smsCodeType;
		this.isNewMobile = isNewMobile;
		// Wired here and caught in onClick before super, not through InjectHandlerEvent.
		setOnClickListener(view, "acquire_mobile_code", this);
		setOnClickListener(view, "commit", this);
		setText("title", title);
		// For a new number, the masked line is hidden and the input kept; otherwise the input is
		// hidden and the bound number is shown masked.
		if (isNewMobile) {
			setVisible("phoneNumber", false);
		} else {
			setVisible("mobile_phone", false);
			setText("phoneNumber", "已绑定手机：" + UserData.getHidePhone(UserData.getInstance().getMobile()));
		}
	}

	/** Sends the request for the checked number and code. */
	protected abstract void commit(String mobile, String code);

	protected String getMobile() {
		// Read on each call, so commit checks the number as typed at that moment, not the one the
		// code was sent to.
		return isNewMobile ? textOf("mobile_phone") : UserData.getInstance().getMobile();
	}

	protected UserMobileHelper getMobileHelper() {
		// Passes the current dialog field, which LayoutDialog sets in show and clears in close.
		return new UserMobileHelper(context, dialog);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PackageUtils.getIdByName(context, "id", "acquire_mobile_code")) {
			sendSmsCode();
		} else if (id == PackageUtils.getIdByName(context, "id", "commit")) {
			onCommit();
		} else {
			super.onClick(v);
		}
	}

	private void sendSmsCode() {
		hideError();
		if (!Utility.isVaildPhonenumber(getMobile())) {
			showError("手机号不符合规范");
			return;
		}
		SmsCodeSender sender = new SmsCodeSender(countdownOn("acquire_mobile_code"));
		sender.setOnSendSmsCodeListener(this);
		sender.sendSmsCode(true, smsCodeType, getMobile(), UserData.getInstance().getUserId() + "");
	}

	private void onCommit() {
		hideError();
		String code = textOf("mobile_code");
		// The number is checked first, then the code; e.g. a code of "  " trims to empty and is
		// refused.
		if (!Utility.isVaildPhonenumber(getMobile())) {
			showError("手机号不符合规范");
		} else if (code.length() == 0) {
			showError("验证码不符合规范");
		} else {
			// The subclass's request is expected to end the loading shown here.
			showLoading();
			commit(getMobile(), code);
		}
	}

	/** After success: back to the user centre when opened from it. */
	@Override
	protected void showNextDialog() {
		// Replaces the inherited return to dialogString: without isFromUserCenter, no dialog
		// follows a success.
		if (isFromUserCenter) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
		}
	}
}
