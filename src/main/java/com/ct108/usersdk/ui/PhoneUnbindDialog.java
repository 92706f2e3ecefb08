/*
 * Unbinds the phone. commit sends the number and SMS code through the inherited helper's
 * unBindPhone with this dialog as the listener, and the answer goes to onDone with the success
 * text.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnUnBindPhoneListener;
import com.ct108.usersdk.logic.UserMobileHelper;

/**
 * Unbinds the bound phone with an SMS code sent to it.
 */
public class PhoneUnbindDialog extends MobileCodeDialog implements OnUnBindPhoneListener {

	public PhoneUnbindDialog(Context context, String dialogString, boolean isFromUserCenter) {
		super(context, dialogString, isFromUserCenter, "解除绑定手机", 4, false);
	}

	@Override
	protected void commit(String mobile, String code) {
		UserMobileHelper helper = getMobileHelper();
		helper.setOnUnBindPhoneListener(this);
		helper.unBindPhone(mobile, code);
	}

	@Override
	public void onUnBindPhoneCompleted(boolean succeed, String message) {
		onDone(succeed, message, "解绑成功");
	}
}
