/*
 * Runs UserTask's network calls against ServicesStandIn and checks what reaches the callback. The
 * cases are a register followed by a login, the server status for a wrong password or an unknown
 * user, the captcha demanded after three failures, and the code given when a handler throws. call
 * turns each asynchronous callback into a Result by looping the main thread until the callback
 * arrives. The services are shared by the whole class, so each test uses its own user name.
 */
package com.ct108.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.uc108.mobile.reportdata.tools.MCallBack;

import java.util.HashMap;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserTaskTest {
	/**
	 * Holds one callback's arguments for the assertions.
	 */
	static final class Result {
		int code;
		String msg;
		HashMap<String, Object> data;
	}

	/** Runs a call and waits (looping the main thread) for its callback. */
	static Result call(Consumer<MCallBack> action) throws InterruptedException {
		// A one-element array lets the lambda store the reply.
		final Result[] out = new Result[1];
		action.accept((code, msg, data) -> {
			Result r = new Result();
			r.code = code;
			r.msg = msg;
			r.data = data;
			out[0] = r;
		});
		// Polls for up to 30 s; idling the main looper lets callbacks posted there run.
		for (long end = System.currentTimeMillis() + 30000; out[0] == null && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Fails with "no reply" when no callback arrived in time.
		assertNotNull("no reply", out[0]);
		return out[0];
	}

	/** UserLoginHelper.login (through UserTask.loginUserName), waited for. */
	static Result login(String name, String password) throws InterruptedException {
		return call(cb -> {
			UserLoginHelper helper = new UserLoginHelper(RuntimeEnvironment.getApplication());
			// The login listener forwards to the same callback that call waits on.
			helper.setLoginCompleted(cb::onCompleted);
			helper.login(name, password);
		});
	}

	/**
	 * Builds a map from alternating key and value arguments, e.g. map("UserName", "alice") gives
	 * {UserName=alice}. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key
	 * throws ClassCastException.
	 */
	static HashMap<String, Object> map(Object... kv) {
		HashMap<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@BeforeClass
	public static void startServices() {
		ServicesStandIn.start();
	}

	@AfterClass
	public static void stopServices() {
		ServicesStandIn.stop();
	}

	@Before
	public void init() {
		// Reinitialized before each test with the application context.
		Ct108Sdk.Init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registeredUserLogsIn() throws Exception {
		Result reg = call(cb -> UserTask.registerUserInfo(map("UserName", "alice", "Password", "secret1"), cb));
		// 0 is the success code for these calls.
		assertEquals(0, reg.code);
		Result login = login("alice", "secret1");
		assertEquals(login.msg, 0, login.code);
		// The UserID from the register reply is the one UserData holds after login.
		assertEquals(reg.data.get("UserID"), UserData.getInstance().getUserId());
		assertEquals("alice", UserData.getInstance().getUserName());
		// After login the stored token is expected to equal the password.
		assertEquals("secret1", UserData.getInstance().getToken());
		assertTrue(UserData.getInstance().getIsLogined());
		// A successful login also makes alice the last saved account.
		assertEquals("alice", Ct108UserUtils.getLastUserInfo().getName());
	}

	@Test
	public void wrongPasswordGivesServerStatus() throws Exception {
		ServicesStandIn.registerUser("bob", "right");
		Result login = call(cb -> UserTask.loginUserName(map("Account", "bob", "Password", "wrong"), cb));
		// The server's status code is passed on both as the callback code and as the StatusCode
		// entry in the data.
		assertEquals(ServicesStandIn.WRONG_PASSWORD, login.code);
		assertEquals(ServicesStandIn.WRONG_PASSWORD, login.data.get("StatusCode"));
		assertEquals("密码错误", login.msg);
		assertEquals(ServicesStandIn.NO_SUCH_USER, call(cb -> UserTask.loginUserName(map("Account", "nobody", "Password", "x"), cb)).code);
	}

	@Test
	public void threeFailuresAskForTheCaptchaImage() throws Exception {
		ServicesStandIn.registerUser("erin", "right");
		// Three wrong passwords come first; the fourth attempt is then refused even with the right
		// password until a captcha is given.
		for (int i = 0; i < 3; i++) call(cb -> UserTask.loginUserName(map("Account", "erin", "Password", "wrong"), cb));
		assertEquals(ServicesStandIn.NEED_CAPTCHA, call(cb -> UserTask.loginUserName(map("Account", "erin", "Password", "right"), cb)).code);

		Result image = call(UserTask::getLoginVerifyImage);
		assertTrue(image.data.get("VerifyImage") instanceof Bitmap);
		// CodeID ties the verify code to this image, and captchaText gives its expected answer.
		String codeId = (String) image.data.get("CodeID");
		Result login = call(cb -> UserTask.loginUserName(
				map("Account", "erin", "Password", "right", "CodeID", codeId, "VerifyCode", ServicesStandIn.captchaText(codeId)), cb));
		assertEquals(0, login.code);
	}

	@Test
	public void brokenReplyGivesMinusThree() throws Exception {
		// Makes the UpdateSex handler throw, so no valid reply comes back.
		ServicesStandIn.on(ServicesStandIn.USER_API_PORT, "User/UpdateSex", r -> {
			throw new IllegalStateException("down");
		});
		Result r = call(cb -> UserTask.updateSex(map("UserID", 1, "Sex", 1), cb));
		// A failed request maps to UserResultStatus.Exception and carries no data.
		assertEquals(UserResultStatus.Exception, r.code);
		assertNull(r.data);
	}
}
