/*
 * Sends a login report through UpdateData.UpdateUserData to a LogCollectorStandIn on its secondary
 * port and checks both ends: the callback gets code 0 and a numeric result mark, and the service
 * received exactly one login message carrying the user id and IP put in. The SDK is initialised
 * before the report, and the service is stopped in finally so a failed assertion still frees its
 * port.
 */
package com.uc108.mobile.reportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ct108.sdk.Ct108Sdk;
import com.uc108.mobile.reportdata.tools.ProtocalKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tcy.log.collector.LogCollectorStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataTest {

	@Test
	public void loginReportPostsTheUsersDataAndSucceeds() throws Exception {
		Ct108Sdk.Init(RuntimeEnvironment.getApplication());
		// start returns the service itself, so it is built and started in one expression.
		LogCollectorStandIn service = new LogCollectorStandIn(LogCollectorStandIn.SECONDARY_PORT).start();
		try {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put(ProtocalKey.USERID, 100123);
			data.put(ProtocalKey.USERIP, "10.0.0.7");
			data.put(ProtocalKey.AppID, "1881234");
			// One-element arrays let the callback hand back its values; a null result means no
			// answer yet.
			final Integer[] result = new Integer[1];
			final Object[] answered = new Object[1];
			UpdateData.UpdateUserData(data, (code, msg, map) -> {
				answered[0] = map.get(ProtocalKey.RESULT);
				result[0] = code;
			});
			// Polls up to ten seconds, idling the main looper so a callback posted there can run.
			for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end;) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
			assertNotNull("no answer", result[0]);
			assertEquals(0, (int) result[0]);
			// the answer carries the mark the service returned
			assertTrue(((String) answered[0]).matches("\\d+"));
			assertEquals(1, service.loginMessages.size());
			JSONObject sent = new JSONObject(service.loginMessages.get(0));
			// The user id went out as a number, so getInt reads it back as 100123.
			assertEquals(100123, sent.getInt(ProtocalKey.USERID));
			assertEquals("10.0.0.7", sent.getString(ProtocalKey.USERIP));
		} finally {
			service.stop();
		}
	}
}
