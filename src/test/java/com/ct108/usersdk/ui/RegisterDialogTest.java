/*
 * Registers accounts through the register dialogs, by name and password, by phone with an SMS
 * code, and by one key, and checks each ends logged in under the expected name. Registration logs
 * the user in by itself, so every test waits on UserData's login flag through waitLoggedIn.
 */
package com.ct108.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ct108.sdk.usercenter.UserData;

import org.junit.Test;

import standin.ServicesStandIn;

public class RegisterDialogTest extends DialogTestBase {

	private void waitLoggedIn() throws InterruptedException {
		waitFor("login after register", () -> UserData.getInstance().getIsLogined());
	}

	@Test
	public void registersByNameAndLogsIn() throws Exception {
		open("DIALOG_USER_REGISTER_NORMAL");
		type("register_username", "newbie");
		type("register_password", "secret1");
		click("commit");
		waitLoggedIn();
		assertEquals("newbie", UserData.getInstance().getUserName());
		waitFor("dialog closed", () -> !showing("commit"));
	}

	@Test
	public void registersByPhoneWithSmsCode() throws Exception {
		// With Mobile passed, the dialog sends the code as it opens, so nothing is clicked before
		// the code is awaited.
		open("DIALOG_USER_REGISTER_NORMAL", "Mobile", "13800000001");
		waitFor("sms code", () -> ServicesStandIn.lastCode("13800000001") != null);
		type("register_code", ServicesStandIn.lastCode("13800000001"));
		type("register_phone_password", "secret1");
		click("commit");
		waitLoggedIn();
		assertEquals("13800000001", UserData.getInstance().getUserName());
	}

	@Test
	public void registersByOneKey() throws Exception {
		open("DIALOG_USER_REGISTER_ONEKEY");
		waitLoggedIn();
		// One-key registration takes no input; the name comes from the server and starts with tcy.
		assertTrue(UserData.getInstance().getUserName().startsWith("tcy"));
	}
}
