package com.ct108.usersdk.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.ServicesStandIn;

public class PasswordDialogsTest extends DialogTestBase {

	@Test
	public void findsPasswordByPhoneThenOffersLogin() throws Exception {
		ServicesStandIn.registerUser("forgetful", "secret1");
		ServicesStandIn.user("forgetful").mobile = "13800000002";
		open("DIALOG_INPUT_USERNAME", "UserName", "forgetful");
		click("commit");
		waitFor("find by phone", () -> showing("mobile_code"));
		click("acquire_mobile_code");
		waitFor("sms code", () -> ServicesStandIn.lastCode("13800000002") != null);
		type("mobile_code", ServicesStandIn.lastCode("13800000002"));
		type("new_password", "newpass1");
		click("commit");
		waitFor("login dialog", () -> showing("login"));
		assertEquals("newpass1", ServicesStandIn.user("forgetful").password);
		assertEquals("forgetful", text("user"));
	}

	@Test
	public void changesPasswordWithOldOne() throws Exception {
		ServicesStandIn.registerUser("changer", "secret1");
		logIn("changer", "secret1");
		open("DIALOG_USER_MODIFYPWDBYPASSWORD");
		type("old_password", "wrong99");
		type("new_password", "newpass2");
		click("commit");
		assertEquals("原密码错误", errorOf("errortext"));
		type("old_password", "secret1");
		click("commit");
		waitFor("dialog closed", () -> !showing("old_password"));
		assertEquals("newpass2", ServicesStandIn.user("changer").password);
	}
}
