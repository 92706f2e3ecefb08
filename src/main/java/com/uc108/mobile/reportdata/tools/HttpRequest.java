/*
 * Runs HTTP requests off the main thread with Apache HttpClient inside an AsyncTask and reports
 * the parsed JSON reply through callbacks. CustomHttpRequest packs the method, URL and parameters
 * into an HttpArgs, which builds the GET or POST request. AsyncHttpRequest executes that request
 * in the background, parses the body into an HttpResult, and then, on the main thread, turns it
 * into a success or failure call on HttpRequestCompleted. CookieHelper keeps one static cookie
 * store shared by all requests: it is loaded into each client when it holds cookies and replaced
 * by the client's store once a response arrives. The user agent string is likewise static and
 * shared.
 */
package com.uc108.mobile.reportdata.tools;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
	 * queue behind one another.
	 */
	private static Executor executorInstance = Executors.newCachedThreadPool();

	/**
	 * Package-visible and shared by all requests; when it is null or empty, setUserAgent fills in
	 * a default the first time a request is built.
	 */
	static String appUserAgent;
	
	private static void setUserAgent(HttpRequestBase httpRequest) {
		if (appUserAgent == null || appUserAgent.isEmpty()) {
			appUserAgent = "CT108SDK.Android";
		}

		httpRequest.setHeader("User-Agent", appUserAgent);
	}
	
	/**
	 * All methods synchronize on the class, so background threads reading and replacing the shared
	 * store do not interleave.
	 */
	public static class CookieHelper {
		private static CookieStore cookieStore;

		/**
		 * Fixed at class load from the debug flag and applied to every cookie created by
		 * setCookie.
		 */
		private final static String cookieDomain = AppDataCenter.getInstance().isDebug() ? ".sdk-test.example" : ".service.example";
		static CookieManager localCm = null;

		public synchronized static CookieStore GetCookieStore() {
			return cookieStore;
		}

		/**
		 * A null store is ignored, so a client without a store cannot wipe the shared cookies.
		 */
		public synchronized static void SetCookieStore(CookieStore _cookieStore) {
			if (_cookieStore != null) {
				cookieStore = _cookieStore;
			}
		}
		
		public synchronized static void setCookie(String name, String value) {
			// A null store, or one whose cookies were all cleared, is swapped for a new
			// BasicCookieStore; this also detaches it from any HttpClient that shared the old
			// object.
			if (isEmptyCookie()) {
				cookieStore = new BasicCookieStore();
				localCm = new CookieManager();
	            localCm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
			}

			BasicClientCookie cookie = new BasicClientCookie(name, value);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// 有效期一天
			cal.set(cal.DAY_OF_MONTH, cal.get(cal.DAY_OF_MONTH) + 1);
			cookie.setExpiryDate(cal.getTime());
			cookie.setDomain(cookieDomain);
			cookie.setPath("/");

			cookieStore.addCookie(cookie);
		}

		/**
		 * Returns the value of the first cookie whose name matches, ignoring case, or null when
		 * the store is missing, empty or has no match.
		 */
		public synchronized static String getCookie(String name) {
			String value = null;

			if (cookieStore != null) {
				List<Cookie> cookieList = cookieStore.getCookies();
				if (cookieList != null && !cookieList.isEmpty()) {
					for (Cookie cookie : cookieList) {
						if (cookie.getName().equalsIgnoreCase(name)) {
							value = cookie.getValue();
							break;
						}
					}
				}
			}

			return value;
		}

		/**
		 * A missing store and an empty one count alike; doInBackground uses this to decide whether
		 * to give the shared store to a new client.
		 */
		public synchronized static boolean isEmptyCookie() {
			return cookieStore == null || cookieStore.getCookies().size() == 0;
		}

		/**
		 * Empties the existing store in place rather than dropping it, so isEmptyCookie then
		 * reports true.
		 */
		public synchronized static void clearCookie() {
			if (cookieStore != null) {
				cookieStore.clear();
			}
		}
	}
	
	/**
	 * AsyncTask allows execute only once per object, so each request needs its own instance;
	 * CustomHttpRequest creates a new one per call.
	 */
	public static class AsyncHttpRequest extends AsyncTask<HttpArgs, Void, HttpResult> {
		private HttpRequestCompleted completed;

		public AsyncHttpRequest(HttpRequestCompleted _completed) {
			completed = _completed;
		}

		/**
		 * A null completion listener is allowed; results are then dropped.
		 */
		private void onCompleted(boolean successed, String msg, JSONObject result) {
			if (completed != null) {
				completed.OnCompleted(successed, msg, result);
			}
		}

		@Override
		protected void onCancelled() {
			// Cancellation is reported as a failure with its own message, through the same
			// listener as normal results.
			onCompleted(false, "请求被取消", null);

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// doInBackground as written always returns an object, but a null result is still
			// turned into a failure instead of a crash.
			if (result == null) {
				onCompleted(false, "操作失败", null);
			} else {
				try {
					if (result.isSuccessed()) {
						// On success the listener gets the JSONObject parsed in doInBackground and
						// an empty message.
						onCompleted(true, "", (JSONObject) result.getResult());
					} else {
						onCompleted(false, result.getMsg(), null);
					}
				} catch (Exception e) {
					String msg = e.getMessage();
					e.printStackTrace();

					// An exception with no message falls back to a generic retry prompt, so the
					// listener receives some text.
					if (msg == null || TextUtils.isEmpty(msg)) {
						msg = "请求发送异常，请重试";
					}
					
					onCompleted(false, msg, null);
				}
			}
		}

		/**
		 * readLine strips line endings and the lines are joined with no separator, which JSON
		 * tolerates. The reader uses the platform default charset, and a read error returns
		 * whatever was read so far.
		 */
		private String streamToString(InputStream is) {
			StringBuilder result = new StringBuilder();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line;
			try {
				line = reader.readLine();
				while (line != null) {
					result.append(line);
					line = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result.toString();
		}

		@Override
		protected HttpResult doInBackground(HttpArgs... params) {
			HttpResult httpResult = new HttpResult();

			if (params != null && params.length != 0) {
				// A new client is made per request; the shared cookie store is attached only when
				// it holds cookies, otherwise the client keeps its own empty store.
				DefaultHttpClient httpClient = new DefaultHttpClient();
				if (!CookieHelper.isEmptyCookie()) {
					httpClient.setCookieStore(CookieHelper.GetCookieStore());
				}

				// Only the first argument is used; any further ones are ignored.
				HttpArgs httpArg = params[0];

				HttpRequestBase httpClientBase = httpArg.getHttpClient();
				setUserAgent(httpClientBase);
				try {
					// The connect and read timeouts are each 10 seconds, given in milliseconds.
					httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
					httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);

					HttpResponse response = httpClient.execute(httpClientBase);

					InputStream inputStream = response.getEntity().getContent();
					// 访问成功后，存储Cookie，供后续访问时使用
					CookieHelper.SetCookieStore(httpClient.getCookieStore());

					// The body must be a JSON object; an array or plain text throws JSONException
					// and is reported as a parse error.
					String resultString = streamToString(inputStream);
					
					httpResult.setResult(new JSONObject(resultString));
					httpResult.setSuccessed(true);
				} catch (ClientProtocolException exClientProtocol) {
					// In every catch branch successed stays false, so onPostExecute reports the
					// message set here as a failure.
					httpResult.setMsg("网络请求异常");
					exClientProtocol.printStackTrace();
				} catch (IOException exIO) {
					httpResult.setMsg("网络请求异常");
					exIO.printStackTrace();
				} catch (JSONException exJsonBase) {
					httpResult.setMsg("请求结果解析异常");
					exJsonBase.printStackTrace();
				} catch (Exception ex) {
					httpResult.setMsg("网络请求失败");
					ex.printStackTrace();
				} finally {
					// Runs on success and on failure, releasing the connections of this one-off
					// client.
					httpClient.getConnectionManager().shutdown();
				}
			} else {
				// Calling execute with no arguments yields this failure message instead of an
				// exception.
				httpResult.setMsg("请求参数无效");
			}

			return httpResult;
		}
	}
	
	/**
	 * Describes one request: method is compared with IHttpRequest.HTTP_GET and any other value is
	 * treated as POST; param may be a String, a JSONObject or a Map of strings.
	 */
	public static class HttpArgs {
		private int method;
		private String url;
		private Object param;

		public int getMethod() {
			return method;
		}

		public void setMethod(int method) {
			this.method = method;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Strings pass through as they are and JSON objects go through toString. Maps become form
		 * encoding in iteration order, with values but not keys URL-encoded as UTF-8: {q:"a b",
		 * n:"1"} gives "q=a+b&n=1". Any other type, including null, gives null.
		 */
		public String getParam() {
			String strParams = null;

			if (param instanceof String) {
				strParams = (String) param;
			} else if (param instanceof JSONObject) {
				strParams = param.toString();
			} else if (param instanceof Map) {
				Map<String, String> mapParams = (Map<String, String>) param;
				strParams = "";
				for (Map.Entry<String, String> entry : mapParams.entrySet()) {
					try {
						if (!strParams.equals("")) {
							strParams += "&";
						}
						strParams += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return strParams;
		}

		/**
		 * Appends with "&" when the URL already has a query and with "?" otherwise, so "/x?a=1"
		 * plus "b=2" gives "/x?a=1&b=2"; null or empty parameters leave the URL unchanged.
		 */
		private String parseQueryString(String strParams) {
			if (strParams != null && !strParams.isEmpty()) {
				if (url.contains("?")) {
					return url + "&" + strParams;
				} else {
					return url + "?" + strParams;
				}
			}

			return url;
		}

		public void setParam(Object param) {
			this.param = param;
		}

		/**
		 * GET puts the parameters in the query string. POST puts a map in a form-encoded body and
		 * anything else in a JSON body, and adds no body when param is null.
		 */
		public HttpRequestBase getHttpClient() {
			HttpRequestBase httpClient;

			if (method == IHttpRequest.HTTP_GET) {
				httpClient = new HttpGet(parseQueryString(getParam()));
			} else {
				httpClient = new HttpPost(url);

				if (param != null) {
					if (param instanceof Map) {
						Map<String, String> mapParams = (Map<String, String>) param;

						// The encoded map values are also set as HttpParams on the request,
						// besides the body built from the same map.
						HttpParams params = new BasicHttpParams();
						
						Iterator<Map.Entry<String, String>> iterator = mapParams.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, String> entry = iterator.next();
							try {
								params.setParameter(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						StringEntity entity = parseMapParams();
						if (entity != null) {
							((HttpPost)httpClient).setEntity(entity);
						}
						
						httpClient.setParams(params);
					} else {
						StringEntity entity = parseParams();
						if (entity != null) {
							((HttpPost)httpClient).setEntity(entity);
						}
					}
				}
			}

			return httpClient;
		}

		/**
		 * Used for every POST body that is not a map, so a plain String is also sent with the JSON
		 * content type.
		 */
		private StringEntity parseParams() {
			StringEntity entity = null;
			try {
				entity = new StringEntity(getParam(), "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return entity;
		}
		
		/**
		 * Wraps the form-encoded string from getParam as a UTF-8 body with the form content type.
		 */
		private StringEntity parseMapParams() {
			StringEntity entity = null;
			try {
				entity = new StringEntity(getParam(), "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return entity;
		}
	}
	
	/**
	 * Filled by doInBackground: successed is set only after the body has parsed, and msg only on
	 * failure.
	 */
	public static class HttpResult {
		private String msg;
		private Object result;
		private boolean successed;

		public String getMsg() {
			return this.msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public Object getResult() {
			return this.result;
		}

		public void setResult(Object result) {
			this.result = result;
		}

		public boolean isSuccessed() {
			return successed;
		}

		public void setSuccessed(boolean success) {
			this.successed = success;
		}
	}
	
	/**
	 * HTTP请求完毕接口
	 */
	public interface HttpRequestCompleted {
		public void OnCompleted(boolean successed, String msg, JSONObject result);
	}
	
	/**
	 * Adapts AsyncHttpRequest to IHttpRequest by splitting its single completion callback into the
	 * response and error listeners.
	 */
	public static class CustomHttpRequest extends IHttpRequest {

		@Override
		public <T> void request(int method, String url, T params, final Response onResponse, final ErrorResponse onErrorResponse) throws Exception
		{
			HttpArgs arg = new HttpArgs();
			arg.setMethod(method);
			arg.setUrl(url);
			arg.setParam(params);

			// Either listener may be null; the matching outcome is then dropped without notice.
			AsyncHttpRequest request = new AsyncHttpRequest(new HttpRequestCompleted() {
				@Override
				public void OnCompleted(boolean successed, String msg, JSONObject result) {
					if (successed) {
						if (onResponse != null) {
							onResponse.OnListener(result);
						}
					} else {
						if (onErrorResponse != null) {
							onErrorResponse.OnListener(msg);
						}
					}
				}
			});

			// From API 11 a plain execute runs tasks one at a time, so the shared executor is used
			// to let requests run in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.executeOnExecutor(executorInstance, arg);
			} else {
				request.execute(arg);
			}
		}
		
	}
}
