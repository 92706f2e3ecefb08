/*
 * Starts ServicesStandIn with an echo route that replies with the form parameters it received,
 * then posts a form value holding an ampersand, an equals sign, a space and non-ASCII text through
 * each client and compares what comes back. post polls up to ten seconds while idling the main
 * looper, because both clients answer only through callbacks.
 */
package com.uc108.mobile.httpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.uc108.mobile.reportdata.tools.HttpRequestFactory;
import com.uc108.mobile.reportdata.tools.IHttpRequest;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

/** Both HTTP clients, the SDK's and httpbase's, against an echo of what the server received. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	/**
	 * The echo route registered in startServices, on ServicesStandIn's user API port.
	 */
	static final String ECHO = "http://api-test.example:" + ServicesStandIn.USER_API_PORT + "/echo";

	@BeforeClass
	public static void startServices() {
		ServicesStandIn.start();
		// Replies code 0 with the received parameters as the data, which post reads back from
		// Data.
		ServicesStandIn.on(ServicesStandIn.USER_API_PORT, "echo", r -> ServicesStandIn.reply(0, "", r.params));
	}

	@AfterClass
	public static void stopServices() {
		ServicesStandIn.stop();
	}

	/** Posts a map through the client and returns what the server got, or the error as "error <msg>". */
	static Object post(IHttpRequest client, String url) throws Exception {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("name", "Gold & Silver=1 金币");
		Object[] answer = new Object[1];
		// Success stores the Data object and failure a string starting with "error ", so callers
		// get a JSONObject or a String.
		client.request(IHttpRequest.HTTP_POST, url, form, r -> answer[0] = r.optJSONObject("Data"),
				msg -> answer[0] = "error " + msg);
		// Stops when an answer is set or ten seconds pass; idling delivers callbacks posted to the
		// main looper.
		for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertNotNull("no answer", answer[0]);
		return answer[0];
	}

	@Test
	public void aPostedMapReachesTheServerWithItsReservedCharacters() throws Exception {
		// Unencoded, the ampersand and equals sign would split the form into other fields, so
		// getting the exact value back shows it was encoded.
		assertEquals("Gold & Silver=1 金币", ((JSONObject) post(HttpRequestFactory.Create(), ECHO)).getString("name"));
		IHttpRequest httpbase = new HttpRequest.CustomHttpRequest(new HashMap<String, String>());
		assertEquals("Gold & Silver=1 金币", ((JSONObject) post(httpbase, ECHO)).getString("name"));
	}

	@Test
	public void aMalformedUrlIsAnsweredAsAnError() throws Exception {
		IHttpRequest httpbase = new HttpRequest.CustomHttpRequest(new HashMap<String, String>());
		// The space in the path makes the URL malformed; the client answers through the error
		// callback with its network-failure message instead of throwing.
		assertEquals("error 网络请求失败", post(httpbase, ECHO + "/a b"));
	}
}
