/*
 * Exercises the user-centre dialogs for a logged-in user against ServicesStandIn: the centre
 * opened by the game, renaming, setting sex, enabling phone login, unbinding and changing the
 * phone, completing a server-given account, and changing name and password at once. Each test logs
 * in, opens a dialog by mode string, commits, then waits until UserData shows the change before
 * checking the ServicesStandIn User record, so both the client state and the server record are
 * verified.
 */
package com.ct108.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.usercenter.UserData;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

/**
 * Native graphics lets the user-centre screenshot draw real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterDialogsTest extends DialogTestBase {

	/**
	 * Registers the name with a fixed password, logs in and returns the server record so the test
	 * can check it after a change.
	 */
	private ServicesStandIn.User loggedIn(String name) throws Exception {
		ServicesStandIn.registerUser(name, "secret1");
		logIn(name, "secret1");
		return ServicesStandIn.user(name);
	}

	@Test
	public void gameOpensTheCentreWithTheUserAndItOpensTheSexDialog() throws Exception {
		loggedIn("tcy100900");
		// enterPlatform is how the game opens the centre; idling the looper lets the dialog show
		// before its views are read.
		AppProtocol.getInstance().enterPlatform();
		ShadowLooper.idleMainLooper();
		assertEquals("用户名：tcy100900", text("user_name"));
		assertTrue(showing("modify_name"));
		screenshot("switch_account", "user_centre");
		click("modify_sex");
		assertTrue(showing("sex_group"));
		// back leaves the sex dialog and brings the centre, with its switch_account view, to the
		// top again.
		click("back");
		assertTrue(showing("switch_account"));
	}

	@Test
	public void changesAServerGivenName() throws Exception {
		ServicesStandIn.User u = loggedIn("tcy100901");
		open("DIALOG_USER_MODIFYNAME");
		type("new_username", "chosen");
		click("commit");
		// The rename shows up first in UserData, then the server record is checked for the same
		// name.
		waitFor("rename", () -> "chosen".equals(UserData.getInstance().getUserName()));
		assertEquals("chosen", u.name);
	}

	@Test
	public void changesSex() throws Exception {
		ServicesStandIn.User u = loggedIn("sexy");
		open("DIALOG_USER_MODIFYSEX");
		click("sex_female");
		click("commit");
		// Choosing sex_female ends as sex 1 in UserData and in the record.
		waitFor("sex", () -> UserData.getInstance().getSex() == 1);
		assertEquals(1, u.sex);
	}

	@Test
	public void opensMobileLogin() throws Exception {
		ServicesStandIn.User u = loggedIn("mobilist");
		open("OPEN_MOBILE_LOGIN");
		type("mobile_phone", "13800000003");
		click("acquire_mobile_code");
		waitFor("sms code", () -> ServicesStandIn.lastCode("13800000003") != null);
		type("mobile_code", ServicesStandIn.lastCode("13800000003"));
		click("commit");
		waitFor("mobile login", () -> UserData.getInstance().isOpenMobileLogon());
		// Phone login is switched on and the typed number saved as the account's phone.
		assertTrue(u.mobileLogon);
		assertEquals("13800000003", u.mobile);
	}

	@Test
	public void unbindsThePhone() throws Exception {
		ServicesStandIn.registerUser("unbinder", "secret1");
		ServicesStandIn.User u = ServicesStandIn.user("unbinder");
		// The phone is set and verified on the record before login, so the logged-in user counts
		// as bound and the unbind dialog can send a code to it.
		u.mobile = "13800000004";
		u.mobileVerified = true;
		logIn("unbinder", "secret1");
		open("DIALOG_USER_MOBILEUNBIND");
		click("acquire_mobile_code");
		waitFor("sms code", () -> ServicesStandIn.lastCode("13800000004") != null);
		type("mobile_code", ServicesStandIn.lastCode("13800000004"));
		click("commit");
		waitFor("unbound", () -> !UserData.getInstance().isBindMobile());
		assertFalse(u.mobileVerified);
	}

	@Test
	public void changesTheLoginPhoneAfterVerifyingTheOldOne() throws Exception {
		ServicesStandIn.registerUser("mover", "secret1");
		ServicesStandIn.User u = ServicesStandIn.user("mover");
		u.mobile = "13800000005";
		// The change flow first verifies the old number by code and only then opens the dialog for
		// the new one.
		u.mobileVerified = u.mobileLogon = true;
		logIn("mover", "secret1");
		open("VERIFY_HADBIND_MOBILE");
		click("acquire_mobile_code");
		waitFor("old code", () -> ServicesStandIn.lastCode("13800000005") != null);
		type("mobile_code", ServicesStandIn.lastCode("13800000005"));
		click("commit");
		// Both steps use the same button ids; find searches the topmost showing dialog first, so
		// these clicks reach the second dialog.
		waitFor("modify dialog", () -> showing("mobile_phone"));
		type("mobile_phone", "13800000006");
		click("acquire_mobile_code");
		waitFor("new code", () -> ServicesStandIn.lastCode("13800000006") != null);
		type("mobile_code", ServicesStandIn.lastCode("13800000006"));
		click("commit");
		waitFor("moved", () -> "13800000006".equals(UserData.getInstance().getMobile()));
		assertEquals("13800000006", u.mobile);
	}

	@Test
	public void completesAServerGivenAccountWithNameAndPassword() throws Exception {
		// registerUser's return value is the key user() looks the record up by; clearing
		// ownPassword before login sets up the account the complete-info dialog serves.
		ServicesStandIn.User u = ServicesStandIn.user(ServicesStandIn.registerUser("tcy100970", "x1y2z3"));
		u.ownPassword = false;
		logIn("tcy100970", "x1y2z3");
		open("DIALOG_COMPLETE_ACCOUNT_INFO");
		type("new_username", "settled");
		type("new_password", "secret9");
		click("commit");
		waitFor("completed", () -> "secret9".equals(u.password));
		assertEquals("settled", u.name);
	}

	@Test
	public void changesNameAndPasswordTogether() throws Exception {
		ServicesStandIn.User u = loggedIn("tcy100971");
		open("DIALOG_MODIFY_USERNAME_AND_PASSWORD");
		type("new_username", "renamed");
		type("new_password", "secret8");
		click("commit");
		// One commit sets both; the wait is on the new name, and the password is checked on the
		// record afterwards.
		waitFor("changed", () -> "renamed".equals(UserData.getInstance().getUserName()));
		assertEquals("secret8", u.password);
	}
}
