package com.ct108.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ct108.sdk.Ct108Sdk;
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
	static final class Result {
		int code;
		String msg;
		HashMap<String, Object> data;
	}

	/** Runs a UserTask call and waits (looping the main thread) for its callback. */
	static Result call(Consumer<MCallBack> action) throws InterruptedException {
		final Result[] out = new Result[1];
		action.accept((code, msg, data) -> {
			Result r = new Result();
			r.code = code;
			r.msg = msg;
			r.data = data;
			out[0] = r;
		});
		for (long end = System.currentTimeMillis() + 10000; out[0] == null && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertNotNull("no reply", out[0]);
		return out[0];
	}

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
		Ct108Sdk.Init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registeredUserLogsIn() throws Exception {
		Result reg = call(cb -> UserTask.registerUserInfo(map("UserName", "alice", "Password", "secret1"), cb));
		assertEquals(0, reg.code);
		Result login = call(cb -> UserTask.loginUserName(map("Account", "alice", "Password", "secret1"), cb));
		assertEquals(login.msg, 0, login.code);
		assertEquals(reg.data.get("UserID"), login.data.get("UserID"));
		assertEquals("alice", login.data.get("UserName"));
	}

	@Test
	public void wrongPasswordGivesServerStatus() throws Exception {
		ServicesStandIn.registerUser("bob", "right");
		Result login = call(cb -> UserTask.loginUserName(map("Account", "bob", "Password", "wrong"), cb));
		assertEquals(ServicesStandIn.WRONG_PASSWORD, login.code);
		assertEquals(ServicesStandIn.WRONG_PASSWORD, login.data.get("StatusCode"));
		assertEquals("密码错误", login.msg);
	}
}
