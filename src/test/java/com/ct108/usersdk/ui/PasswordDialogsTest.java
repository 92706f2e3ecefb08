/*
 * Covers resetting and setting passwords through the dialogs and PasswordByMobile against
 * ServicesStandIn: finding a password by phone, sending codes by name, changing with the old
 * password, customer service for an account without a phone, setting by mail code, and setting a
 * one-key account's password without the old one. Results are checked on the password
 * ServicesStandIn holds, so each test proves the server record changed and not only the dialog.
 */
package com.ct108.usersdk.ui;

import static org.junit.Assert.assertEquals;

import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.logic.PasswordByMobile;
import com.ct108.usersdk.logic.SmsCodeSender;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.ServicesStandIn;

public class PasswordDialogsTest extends DialogTestBase {

	@Test
	public void findsPasswordByPhoneThenOffersLogin() throws Exception {
		ServicesStandIn.registerUser("forgetful", "secret1");
		ServicesStandIn.user("forgetful").mobile = "13800000002";
		// Commit looks up the prefilled name; because its account has a phone, the next dialog is
		// the one with mobile_code.
		open("DIALOG_INPUT_USERNAME", "UserName", "forgetful");
		click("commit");
		waitFor("find by phone", () -> showing("mobile_code"));
		click("acquire_mobile_code");
		waitFor("sms code", () -> ServicesStandIn.lastCode("13800000002") != null);
		type("mobile_code", ServicesStandIn.lastCode("13800000002"));
		type("new_password", "newpass1");
		click("commit");
		// After the reset the login dialog opens with the name filled in, ready to log in.
		waitFor("login dialog", () -> showing("login"));
		assertEquals("newpass1", ServicesStandIn.user("forgetful").password);
		assertEquals("forgetful", text("user"));
	}

	@Test
	public void aCodeForANameNotFoundGoesToNoEarlierNamesPhone() throws Exception {
		ServicesStandIn.registerUser("owner", "secret1");
		ServicesStandIn.user("owner").mobile = "13800000004";
		// Resets what the modify-password sender of SmsCodeSender holds, so the three sends below
		// start fresh.
		SmsCodeSender.onDestroy(SmsCodeSender.TYPE_MODIFYPASSWORD);
		List<String> answers = new ArrayList<String>();
		OnSendSmsCodeListener listener = new OnSendSmsCodeListener() {
			public void onSendSmsCodeCompleted(boolean succeed, String msg, int statuscode) {
				answers.add(msg);
			}
			public void onRequestStartSendSms() {
			}
			public void onBerforSendSms() {
			}
		};
		PasswordByMobile reset = new PasswordByMobile(activity, "", null);
		// Owner first, then an unknown name twice; the third answer must be the not-found message,
		// so a failed lookup must not fall back to the owner's phone from the first send.
		reset.sendSmsCodeByName("owner", listener, null);
		waitFor("owner's code", () -> answers.size() == 1);
		reset.sendSmsCodeByName("stranger", listener, null);
		waitFor("stranger not found", () -> answers.size() == 2);
		reset.sendSmsCodeByName("stranger", listener, null);
		waitFor("asked again", () -> answers.size() == 3);
		assertEquals("用户不存在", answers.get(2));
	}

	@Test
	public void changesPasswordWithOldOne() throws Exception {
		ServicesStandIn.registerUser("changer", "secret1");
		logIn("changer", "secret1");
		open("DIALOG_USER_MODIFYPWDBYPASSWORD");
		type("old_password", "wrong99");
		type("new_password", "newpass2");
		click("commit");
		// errorOf waits because the old-password error arrives only after ServicesStandIn rejects
		// the request.
		assertEquals("原密码错误", errorOf("errortext"));
		type("old_password", "secret1");
		click("commit");
		// The dialog closing is the sign of success; the stored password is checked afterwards.
		waitFor("dialog closed", () -> !showing("old_password"));
		assertEquals("newpass2", ServicesStandIn.user("changer").password);
	}

	@Test
	public void accountWithoutPhoneIsSentToCustomerService() throws Exception {
		ServicesStandIn.registerUser("phoneless", "secret1");
		int[] action = new int[1];
		// Keeps the id of the last action reported; 11 is the id the customer-service button is
		// expected to report.
		UserSdkData.getInstance().setActionCallback((id, result, msg) -> action[0] = id);
		open("DIALOG_INPUT_USERNAME", "UserName", "phoneless");
		click("commit");
		// Without a phone, commit leads to the customer-service content instead of the code
		// dialog.
		waitFor("customer service", () -> showing("cs_content"));
		click("tcy_customer_service");
		assertEquals(11, action[0]);
	}

	@Test
	public void setsPasswordByEmailCode() throws Exception {
		ServicesStandIn.registerUser("mailer", "secret1");
		ServicesStandIn.User u = ServicesStandIn.user("mailer");
		u.mail = "mailer@example.com";
		logIn("mailer", "secret1");
		open("DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD");
		click("acquire_email_code");
		// ServicesStandIn keys mail codes by "user:" plus the user id, not by the address.
		waitFor("mail code", () -> ServicesStandIn.lastCode("user:" + u.id) != null);
		type("email_code", ServicesStandIn.lastCode("user:" + u.id));
		type("new_password", "newpass3");
		click("commit");
		waitFor("password set", () -> "newpass3".equals(u.password));
	}

	@Test
	public void setsPasswordOfAOneKeyAccountWithoutTheOldOne() throws Exception {
		// A tcy-plus-digits name makes this the one-key case; its dialog shows the name and asks
		// for no old password.
		ServicesStandIn.registerUser("tcy100960", "secret1");
		logIn("tcy100960", "secret1");
		open("DIALOG_USER_MODIFYPWDBYHARDINFO");
		assertEquals("用户名：tcy100960", text("username"));
		type("new_password", "newpass4");
		click("commit");
		waitFor("password set", () -> "newpass4".equals(ServicesStandIn.user("tcy100960").password));
	}
}
