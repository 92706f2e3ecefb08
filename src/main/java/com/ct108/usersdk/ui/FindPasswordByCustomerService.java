package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * For an account without a phone: its password can only be found through customer service, which
 * the host opens on action 11.
 */
public class FindPasswordByCustomerService extends LayoutDialog {

	public FindPasswordByCustomerService(Context context, String dialogString, String userName) {
		super(context, dialogString, "ct108_find_password_by_customer_service");
		// A null userName shows as "null".
		setText("cs_content", "账号 " + userName + " 未绑定手机，请联系客服找回密码。");
	}

	@InjectHandlerEvent(name = "tcy_customer_service")
	private void onCustomerService() {
		// Closes first, so the host handles action 11 with this dialog gone.
		close();
		UserSdkData.getInstance().onActionCallback(11, 0, null);
	}
}
