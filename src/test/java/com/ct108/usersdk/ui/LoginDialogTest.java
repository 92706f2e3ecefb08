/*
 * Drives the user dialogs through DialogTestBase against ServicesStandIn: login by typed name and
 * password, field errors, SMS login, activation, saved accounts, WeChat login followed by setting
 * a password, and third-party bind queries. Each test first registers its accounts in
 * ServicesStandIn, opens a dialog by mode string and clicks views by id name. Server answers
 * arrive as callbacks on the main looper, so tests use waitFor, which idles that looper, until
 * UserData reports a login or a view changes.
 */
package com.ct108.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.ThirdLogin.ThirdBindHelper;
import com.ct108.usersdk.presenter.LoginPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

/**
 * Native graphics lets the screenshot in the first test draw real pixels of the laid-out dialog
 * window.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginDialogTest extends DialogTestBase {

	@Test
	public void userLogsInWithTypedNameAndPassword() throws Exception {
		ServicesStandIn.registerUser("typist", "secret1");
		open("DIALOG_USER_SWITCHACCOUNT");
		type("user", "typist");
		type("password", "secret1");
		screenshot("login", "login_dialog");
		click("login");
		waitFor("login", () -> UserData.getInstance().getIsLogined());
		assertEquals("typist", UserData.getInstance().getUserName());
		waitFor("dialog closed", () -> !showing("login"));
	}

	@Test
	public void emptyFieldAndWrongPasswordShowErrors() throws Exception {
		ServicesStandIn.registerUser("fumbler", "secret1");
		open("DIALOG_USER_SWITCHACCOUNT");
		// The two format errors are read right after each click, while the wrong-password error
		// comes back from ServicesStandIn and so is waited for with errorOf.
		click("login");
		assertEquals("账号不符合规范", text("errorhint"));
		type("user", "fumbler");
		click("login");
		assertEquals("密码不符合规范", text("errorhint"));
		type("password", "wrong99");
		click("login");
		assertEquals("密码错误", errorOf("errorhint"));
	}

	/**
	 * Opens SMS login prefilled with the number, asks for a code, commits the code ServicesStandIn
	 * recorded for that number and waits for the login; callers check who ended up logged in.
	 */
	private void smsLogin(String mobile) throws Exception {
		open("DIALOG_MOBILE_SMS_LOGINS", "LoginingUserName", mobile);
		click("acquire_mobile_code");
		// The answer to the code request tells whether the number has an account.
		waitFor("code sent", () -> text("acquire_mobile_code").contains("秒"));
		// The code is read only after the button shows its countdown text, since ServicesStandIn
		// records it only once the request has been answered.
		type("mobile_code", ServicesStandIn.lastCode(mobile));
		click("commit");
		waitFor("login", () -> UserData.getInstance().getIsLogined());
	}

	@Test
	public void smsLoginLogsInAKnownNumberAndRegistersANewOne() throws Exception {
		ServicesStandIn.registerUser("texter", "secret1");
		// Only the first number belongs to a registered user; the second is unknown, so its SMS
		// login registers a new account named after the number.
		ServicesStandIn.user("texter").mobile = "13800000010";
		smsLogin("13800000010");
		assertEquals("texter", UserData.getInstance().getUserName());
		// Logging out between the runs clears the login flag, so the second smsLogin waits for its
		// own login rather than seeing the first one's.
		UserData.UserLogout();
		smsLogin("13800000011");
		assertEquals("13800000011", UserData.getInstance().getUserName());
	}

	@Test
	public void activationDialogOpensTheActivationPage() throws Exception {
		open("DIALOG_USER_ACTIVITY", "ActiveUrl", "http://activate.example/a");
		click("go_active");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://activate.example/a", intent.getDataString());
	}

	@Test
	public void activationNeededWithoutDataStillOpensTheActivationDialog() throws Exception {
		// The presenter gets a failed login, result -1, with an activation message and null data;
		// the activation dialog has to open even without data.
		LoginDialog login = new LoginDialog(activity, "DIALOG_USER_SWITCHACCOUNT", false);
		new LoginPresenter(activity, login).onLoginCompleted(-1, "账号需要激活", null);
		ShadowLooper.idleMainLooper();
		assertTrue(showing("go_active"));
	}

	@Test
	public void savedAccountIsOfferedAndLogsInWithItsStoredPassword() throws Exception {
		ServicesStandIn.registerUser("keeper", "secret1");
		logIn("keeper", "secret1");
		UserData.UserLogout();
		open("DIALOG_USER_SWITCHACCOUNT");
		assertEquals("keeper", text("user"));
		click("username_down");
		assertEquals("keeper", text("downlist_name"));
		// No password is typed here, so this login succeeds only with the password stored by the
		// earlier logIn.
		click("login");
		waitFor("login", () -> UserData.getInstance().getIsLogined());
	}

	@Test
	public void wechatButtonLogsInThroughTheConfiguredWayAndItsUserSetsAPassword() throws Exception {
		open("DIALOG_USER_SWITCHACCOUNT");
		// Only WeChat is configured, so the QQ button stays hidden.
		assertFalse(showing("qq_login"));
		click("wechat_login");
		waitFor("login", () -> UserData.getInstance().getIsLogined());
		String name = UserData.getInstance().getUserName();
		assertTrue(name.startsWith("third11_"));
		// modifyPassword opens the set-password dialog for the WeChat account, which shows the
		// name and asks only for a new password.
		AppProtocol.getInstance().modifyPassword();
		ShadowLooper.idleMainLooper();
		assertEquals("用户名：" + name, text("username"));
		type("new_password", "wechat7");
		click("commit");
		waitFor("password set", () -> UserData.getInstance().getPasswordIsModified());
		UserData.UserLogout();
		// Logging in again by name with the new password shows that ServicesStandIn stored it.
		open("DIALOG_USER_SWITCHACCOUNT");
		type("user", name);
		type("password", "wechat7");
		click("login");
		waitFor("login by name", () -> UserData.getInstance().getIsLogined());
		assertEquals(name, UserData.getInstance().getUserName());
	}

	@Test
	public void bindInfoForAWayNotConfiguredIsAnsweredAndSkipped() throws Exception {
		ServicesStandIn.registerUser("binder", "secret1");
		logIn("binder", "secret1");
		List<Integer> results = new ArrayList<Integer>();
		// The single query for way 1 answers first, with -1; the batch of 11 and 1 answers once,
		// with 0, so a way missing from the config is skipped instead of failing the batch.
		ThirdBindHelper helper = new ThirdBindHelper(activity);
		// QQ (way 1) is not in the config; WeChat (11) is.
		helper.queryThirdAccountBindInfo(1, (result, msg, data) -> results.add(result));
		helper.queryThirdAccountBindInfos(new int[] { 11, 1 }, (result, msg, data) -> results.add(result));
		waitFor("both answers", () -> results.size() == 2);
		assertEquals(-1, (int) results.get(0));
		assertEquals(0, (int) results.get(1));
	}
}
