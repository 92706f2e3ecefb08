// Stand-in for the sign-in and billing services the code calls (they can't be had): the user API
// (api-test.example:1910), the OAuth login proxy (oauth-test.example:1806) and the pay host
// (pay-test.example:3091), served by JDK HttpServers on 127.0.0.1 (stubs/hosts points the names
// there). Users live in memory, passwords are checked, replies are {StatusCode, Message, Data} in
// the fields the code reads. As a billing stand-in every order is unpaid unless a test calls
// setOrderPaid or setNextOrderPaid (thirdpay/querytrade.aspx tells an order's status). One handler
// per (port, path): on(...) adds or replaces one; a handler that throws answers HTTP 500 with no body.
//
//   ServicesStandIn.start();  int id = ServicesStandIn.registerUser("name", "pwd");
//   ServicesStandIn.setOrderPaid(ServicesStandIn.lastOrderNo());  ...  ServicesStandIn.stop();
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ServicesStandIn {
	public static final int USER_API_PORT = 1910;
	public static final int OAUTH_PORT = 1806;
	public static final int PAY_PORT = 3091;

	/** Status codes the code tests for. */
	public static final int NO_SUCH_USER = 20109, WRONG_PASSWORD = 20104, NEED_CAPTCHA = 20120,
			WRONG_CAPTCHA = 20121, NAME_TAKEN = 20201, WRONG_CODE = 20301, NOT_LOGGED_IN = 20401;

	/** One request: method, path (lower case, single slashes), parameters from the query and the body (JSON or form). */
	public static final class Request {
		public final int port;
		public final String method;
		public final String path;
		public final JSONObject params;
		public final String session;

		Request(int port, String method, String path, JSONObject params, String session) {
			this.port = port;
			this.method = method;
			this.path = path;
			this.params = params;
			this.session = session;
		}

		public String str(String key) {
			return params.isNull(key) ? "" : params.optString(key, "");
		}

		/** The user the request names by UserID, else the logged-in user of its session cookie. */
		public User user() {
			User u = users.get(params.optInt("UserID", 0));
			if (u == null && session != null) {
				Integer id = sessions.get(session);
				u = id == null ? null : users.get(id);
			}
			return u;
		}
	}

	/** Answers a request with a JSONObject (sent as JSON). */
	public interface Handler {
		JSONObject handle(Request req) throws Exception;
	}

	/** A registered user, as the login reply shows it. */
	public static final class User {
		public final int id;
		public String name;
		public String password;
		public String loginToken = UUID.randomUUID().toString().replace("-", "");
		public int sex = 0;
		public String birthday = "";
		public String province = "", city = "", district = "";
		public String mobile = "";
		public boolean mobileVerified, mobileLogon, oneKey, ownPassword = true;
		public int userType = 0;
		public String mail = "";
		public boolean securePwd;
		public final List<Integer> thirdAccounts = new ArrayList<Integer>();

		User(int id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}

		JSONObject loginData() throws Exception {
			return new JSONObject().put("UserID", id).put("UserName", name).put("LoginToken", loginToken)
					.put("Sex", sex).put("Birthday", birthday).put("AccessToken", UUID.randomUUID().toString())
					.put("ExpiredTimestamp", "" + (System.currentTimeMillis() / 1000 + 7200))
					.put("City", city).put("Province", province).put("District", district)
					.put("HandPhone", mobile).put("IsVerifiedMobile", mobileVerified).put("UserType", userType)
					.put("IsOneKeyRegHardInfo", oneKey).put("IsOpenMobileLogon", mobileLogon).put("MailAddr", mail)
					.put("IsBindEmail", mail.length() > 0).put("HasSecurePwd", securePwd).put("OldPwd", ownPassword ? "1" : "");
		}
	}

	/** An order created on the pay host. */
	public static final class Order {
		public final String orderNo;
		public final JSONObject params;
		public volatile boolean paid;
		public volatile int clientPayStatus;
		/** The way_op of each returntrade report of this order. */
		public final List<String> reportedBy = new CopyOnWriteArrayList<String>();

		Order(String orderNo, JSONObject params) {
			this.orderNo = orderNo;
			this.params = params;
		}
	}

	static final Map<Integer, User> users = new ConcurrentHashMap<Integer, User>();
	static final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
	static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	static final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
	static final Map<String, Integer> thirdUsers = new ConcurrentHashMap<String, Integer>();
	static final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static int nextUserId = 100001;
	private static int nextOrder = 1;
	private static volatile String lastOrderNo;
	private static volatile boolean payNextOrder;

	private ServicesStandIn() {
	}

	/** Starts the three servers (a second call while running does nothing). */
	public static synchronized void start() {
		if (!servers.isEmpty()) return;
		Map<String, Handler> added = new java.util.HashMap<String, Handler>(handlers);
		addDefaultHandlers();
		handlers.putAll(added);
		try {
			for (final int port : new int[] { USER_API_PORT, OAUTH_PORT, PAY_PORT }) {
				HttpServer server = bind(port);
				server.createContext("/", ex -> serve(port, ex));
				server.setExecutor(Executors.newCachedThreadPool());
				server.start();
				servers.add(server);
			}
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("services stand-in: " + e, e);
		}
	}

	/** Binds the port, waiting up to a minute while another test run on this machine holds it. */
	private static HttpServer bind(int port) throws Exception {
		for (long end = System.currentTimeMillis() + 60000;; Thread.sleep(250)) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	/** Stops the servers and forgets users, orders, codes and the handlers added by on(). */
	public static synchronized void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
		handlers.clear();
		users.clear();
		sessions.clear();
		orders.clear();
		codes.clear();
		captchas.clear();
		failures.clear();
		thirdUsers.clear();
		lastOrderNo = null;
		payNextOrder = false;
	}

	/** Adds or replaces the handler of a path on one of the ports (before or after start, until stop). */
	public static void on(int port, String path, Handler handler) {
		handlers.put(port + norm(path), handler);
	}

	public static synchronized int registerUser(String name, String password) {
		User u = new User(nextUserId++, name, password);
		users.put(u.id, u);
		return u.id;
	}

	public static User user(String nameOrMobile) {
		for (User u : users.values()) {
			if (u.name.equalsIgnoreCase(nameOrMobile) || (u.mobile.length() > 0 && u.mobile.equals(nameOrMobile))) return u;
		}
		return null;
	}

	public static User user(int id) {
		return users.get(id);
	}

	/** Sets the next order the host creates paid, for a test whose order is made and queried in one go. */
	public static void setNextOrderPaid() {
		payNextOrder = true;
	}

	public static void setOrderPaid(String orderNo) {
		orders.get(orderNo).paid = true;
	}

	public static boolean isOrderPaid(String orderNo) {
		Order o = orders.get(orderNo);
		return o != null && o.paid;
	}

	public static Order order(String orderNo) {
		return orders.get(orderNo);
	}

	public static String lastOrderNo() {
		return lastOrderNo;
	}

	/** The last SMS code sent to a mobile, or e-mail code sent for "user:<id>". */
	public static String lastCode(String key) {
		return codes.get(key);
	}

	/** The text of the captcha image with this id. */
	public static String captchaText(String codeId) {
		return captchas.get(codeId);
	}

	public static JSONObject reply(int statusCode, String message, Object data) throws Exception {
		return new JSONObject().put("StatusCode", statusCode).put("Message", message)
				.put("Data", data == null ? JSONObject.NULL : data);
	}

	private static JSONObject ok(Object data) throws Exception {
		return reply(0, "", data);
	}

	static String norm(String path) {
		return ("/" + path).replaceAll("/+", "/").toLowerCase();
	}

	private static void serve(int port, HttpExchange ex) {
		try {
			JSONObject params = new JSONObject();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				JSONObject json = new JSONObject(body);
				for (java.util.Iterator<String> it = json.keys(); it.hasNext();) {
					String k = it.next();
					params.put(k, json.get(k));
				}
			} else {
				parseForm(body, params);
			}
			String session = null;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";")) {
					if (c.trim().startsWith("TcySession=")) session = c.trim().substring("TcySession=".length());
				}
			}
			String path = norm(ex.getRequestURI().getPath());
			Handler h = handlers.get(port + path);
			if (h == null && port == OAUTH_PORT) h = handlers.get(port + "/*");
			JSONObject out = h == null ? reply(-1, "no such action: " + path, null)
					: h.handle(new Request(port, ex.getRequestMethod(), path, params, session));
			if (out.has("SetSession")) {
				ex.getResponseHeaders().add("Set-Cookie", "TcySession=" + out.remove("SetSession") + "; Path=/");
			}
			byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(h == null ? 404 : 200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parseForm(String form, JSONObject into) throws Exception {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static String newCode(String key) {
		String code = String.format("%06d", (int) (Math.random() * 1000000));
		codes.put(key, code);
		return code;
	}

	private static boolean codeOk(String key, String code) {
		return code != null && code.length() > 0 && code.equals(codes.get(key));
	}

	/** A PNG of the code's digits as bars, base64; the text is kept under the returned id. */
	private static JSONObject captcha(String idKey) throws Exception {
		String id = UUID.randomUUID().toString();
		String text = String.format("%04d", (int) (Math.random() * 10000));
		captchas.put(id, text);
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < text.length(); i++) {
			int h = 3 + 2 * (text.charAt(i) - '0');
			for (int x = 4 + i * 19; x < 16 + i * 19; x++)
				for (int y = 29 - h; y < 29; y++) img.setRGB(x, y, 0xFFFFFF);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return ok(new JSONObject().put(idKey, id).put("VerifyImage", Base64.getEncoder().encodeToString(png.toByteArray())));
	}

	private static JSONObject login(User u) throws Exception {
		String token = UUID.randomUUID().toString();
		sessions.put(token, u.id);
		return ok(u.loginData()).put("SetSession", token);
	}

	private static JSONObject needUser() throws Exception {
		return reply(NOT_LOGGED_IN, "用户不存在或未登录", null);
	}

	private static void addDefaultHandlers() {
		// ---- user API ----
		on(USER_API_PORT, "login/authorizeandcurrentuser", r -> {
			JSONObject oauth = r.params.optJSONObject("OAuthInfo");
			if (oauth != null) {
				// A third-party user is known by its OpenID and named by the server, within the client's name rule.
				String key = oauth.optInt("UserType") + "_" + oauth.optString("OpenID");
				User u = users.get(thirdUsers.getOrDefault(key, 0));
				if (u == null) {
					u = users.get(registerUser("", UUID.randomUUID().toString()));
					u.name = "third" + oauth.optInt("UserType") + "_" + u.id;
					u.userType = 64;
					u.ownPassword = false;
					thirdUsers.put(key, u.id);
				}
				return login(u);
			}
			String account = r.str("Account");
			User u = user(account);
			if (u == null) return reply(NO_SUCH_USER, "用户不存在", null);
			int failed = failures.getOrDefault(account.toLowerCase(), 0);
			if (failed >= 3) {
				if (r.str("VerifyCode").isEmpty()) return reply(NEED_CAPTCHA, "请输入验证码", null);
				if (!r.str("VerifyCode").equals(captchas.get(r.str("CodeID")))) return reply(WRONG_CAPTCHA, "验证码错误", null);
			}
			String pwd = r.str("Password");
			// No password: the SMS code last sent to the account's mobile logs it in (SMS login).
			boolean smsLogin = pwd.isEmpty() && codeOk(account, r.str("VerifyCode"));
			if (!pwd.equals(u.password) && !pwd.equals(u.loginToken) && !smsLogin) {
				failures.put(account.toLowerCase(), failed + 1);
				return reply(WRONG_PASSWORD, "密码错误", null);
			}
			failures.remove(account.toLowerCase());
			return login(u);
		});
		on(USER_API_PORT, "user/vaildcode", r -> captcha("CodeID"));
		on(USER_API_PORT, "register/register", r -> {
			String mobile = r.str("Mobile");
			String name = r.str("UserName");
			String pwd = r.str("Password");
			if (!mobile.isEmpty()) {
				if (!codeOk(mobile, r.str("SmsCode"))) return reply(WRONG_CODE, "验证码错误", null);
				if (user(mobile) != null) return reply(NAME_TAKEN, "手机号已注册", null);
				name = mobile;
			} else if (name.isEmpty()) {
				name = "tcy" + nextUserId;
			}
			if (user(name) != null) return reply(NAME_TAKEN, "用户名已存在", null);
			boolean oneKey = pwd.isEmpty();
			if (oneKey) pwd = UUID.randomUUID().toString().substring(0, 8);
			User u = users.get(registerUser(name, pwd));
			u.oneKey = oneKey && mobile.isEmpty();
			if (!mobile.isEmpty()) {
				u.mobile = mobile;
				u.mobileVerified = true;
			}
			u.sex = r.params.optInt("Sex", 0);
			return ok(new JSONObject().put("UserID", u.id).put("UserName", u.name).put("Password", pwd));
		});
		on(USER_API_PORT, "register/checkusernameexist", r -> ok(user(r.str("UserName")) != null));
		on(USER_API_PORT, "register/checkmobileexist", r -> ok(user(r.str("Mobile")) != null));
		Handler smsCode = r -> {
			String mobile = r.str("Mobile");
			if (mobile.isEmpty() && r.user() != null) mobile = r.user().mobile;
			if (mobile.isEmpty()) return reply(WRONG_CODE, "手机号不能为空", null);
			newCode(mobile);
			return ok(new JSONObject().put("SmsToken", UUID.randomUUID().toString()).put("IsRegistered", user(mobile) != null));
		};
		for (String p : new String[] { "register/sendsmscode", "user/sendsmscode", "user/sendsmscodenologin", "user/sendloginorregistersmscode" })
			on(USER_API_PORT, p, smsCode);
		on(USER_API_PORT, "user/sendemailcode", r -> {
			User u = r.user();
			if (u == null) return needUser();
			newCode("user:" + u.id);
			return ok(null);
		});
		on(USER_API_PORT, "user/getaccountbyname", r -> {
			User u = user(r.str("UserName"));
			if (u == null) return reply(NO_SUCH_USER, "用户不存在", null);
			return ok(new JSONObject().put("UserID", u.id).put("UserName", u.name).put("Mobile", u.mobile));
		});
		on(USER_API_PORT, "user/updateusername", r -> {
			User u = r.user();
			if (u == null) return needUser();
			User other = user(r.str("NewUserName"));
			if (other != null && other != u) return reply(NAME_TAKEN, "用户名已存在", null);
			u.name = r.str("NewUserName");
			return ok(null);
		});
		on(USER_API_PORT, "user/updatesex", r -> {
			User u = r.user();
			if (u == null) return needUser();
			u.sex = r.params.optInt("Sex");
			return ok(null);
		});
		on(USER_API_PORT, "user/updatebirthday", r -> {
			User u = r.user();
			if (u == null) return needUser();
			u.birthday = r.str("Birthday");
			return ok(null);
		});
		on(USER_API_PORT, "user/updatearea", r -> {
			User u = r.user();
			String area = r.str("Area");
			if (u == null) return needUser();
			if (area.length() != 6) return reply(-1, "地区无效", null);
			u.province = area.substring(0, 2) + "0000";
			u.city = area.substring(0, 4) + "00";
			u.district = area;
			return ok(null);
		});
		on(USER_API_PORT, "user/updateusernameandpassword", r -> {
			User u = r.user();
			if (u == null) return needUser();
			User other = user(r.str("NewUserName"));
			if (other != null && other != u) return reply(NAME_TAKEN, "用户名已存在", null);
			u.name = r.str("NewUserName");
			u.password = r.str("newPassword");
			u.ownPassword = true;
			return ok(null);
		});
		on(USER_API_PORT, "user/updatepassword", r -> {
			User u = r.user();
			if (u == null) return needUser();
			if (r.params.has("Password") && !r.str("Password").equals(u.password)) return reply(WRONG_PASSWORD, "原密码错误", null);
			if (r.params.has("VerifyCode") && !codeOk("user:" + u.id, r.str("VerifyCode"))) return reply(WRONG_CODE, "验证码错误", null);
			u.password = r.str("newPassword");
			u.ownPassword = true;
			return ok(null);
		});
		on(USER_API_PORT, "user/updatepasswordbybindmobile", r -> {
			User u = r.user() != null ? r.user() : user(r.str("UserName"));
			if (u == null) return needUser();
			if (!codeOk(u.mobile, r.str("VerifyCode"))) return reply(WRONG_CODE, "验证码错误", null);
			u.password = r.str("newPassword");
			return ok(null);
		});
		on(USER_API_PORT, "user/updatepasswordbymobileclient", r -> {
			User u = r.user();
			if (u == null) return needUser();
			u.password = r.str("newPassword");
			u.ownPassword = true;
			return ok(null);
		});
		on(USER_API_PORT, "user/getuserrandomkey", r -> ok(new JSONObject().put("RandomKey", UUID.randomUUID().toString())));
		Handler bind = r -> {
			User u = r.user();
			if (u == null) return needUser();
			if (!codeOk(r.str("Mobile"), r.str("VerifyCode"))) return reply(WRONG_CODE, "验证码错误", null);
			u.mobile = r.str("Mobile");
			u.mobileVerified = true;
			if (!r.path.endsWith("bindmobile")) u.mobileLogon = true;
			return ok(null);
		};
		on(USER_API_PORT, "user/bindmobile", bind);
		on(USER_API_PORT, "user/openmobilelogon", bind);
		on(USER_API_PORT, "user/updatemobilelogon", bind);
		on(USER_API_PORT, "user/unbindmobile", r -> {
			User u = r.user();
			if (u == null) return needUser();
			if (!codeOk(u.mobile, r.str("VerifyCode"))) return reply(WRONG_CODE, "验证码错误", null);
			u.mobile = "";
			u.mobileVerified = false;
			u.mobileLogon = false;
			return ok(null);
		});
		on(USER_API_PORT, "user/verifyhadbindmobile", r -> {
			User u = r.user();
			if (u == null) return needUser();
			return codeOk(u.mobile, r.str("VerifyCode")) ? ok(new JSONObject().put("SmsToken", UUID.randomUUID().toString()))
					: reply(WRONG_CODE, "验证码错误", null);
		});
		on(USER_API_PORT, "user/cancelmobilelogon", r -> {
			User u = r.user();
			if (u == null) return needUser();
			if (!codeOk(u.mobile, r.str("VerifyCode"))) return reply(WRONG_CODE, "验证码错误", null);
			u.mobileLogon = false;
			return ok(null);
		});
		on(USER_API_PORT, "user/isopenmobileloginbymobile", r -> {
			User u = user(r.str("Mobile"));
			return u != null && u.mobileLogon ? ok(true) : reply(1, "未开通手机登录", false);
		});
		on(USER_API_PORT, "user/querythirdaccountbindinfo", r -> {
			User u = r.user();
			if (u == null) return needUser();
			return ok(new JSONObject().put("IsBind", u.thirdAccounts.contains(r.params.optInt("UserType"))));
		});
		on(USER_API_PORT, "user/addthirdaccount", r -> {
			User u = r.user();
			JSONObject oauth = r.params.optJSONObject("OAuthInfo");
			if (u == null) return needUser();
			u.thirdAccounts.add(oauth == null ? 0 : oauth.optInt("UserType"));
			return ok(null);
		});
		// ---- OAuth login proxy: any <proxy>.aspx; the channel's user (uin, else code) gets a TCY account ----
		on(OAUTH_PORT, "*", r -> {
			String uin = r.str("uin").isEmpty() ? r.str("code") : r.str("uin");
			if (uin.isEmpty()) return reply(-1, "缺少登录参数", null);
			String name = "oauth_" + uin;
			User u = user(name);
			if (u == null) u = users.get(registerUser(name, UUID.randomUUID().toString().substring(0, 8)));
			return ok(new JSONObject().put("name", u.name).put("token", u.password));
		});
		// ---- pay host ----
		on(PAY_PORT, "verifycode.aspx", r -> captcha("verify_code_key"));
		on(PAY_PORT, "thirdpay/createtrade.aspx", r -> {
			String orderNo;
			synchronized (ServicesStandIn.class) {
				orderNo = "T" + System.currentTimeMillis() + "_" + (nextOrder++);
			}
			Order order = new Order(orderNo, r.params);
			order.paid = payNextOrder;
			payNextOrder = false;
			orders.put(orderNo, order);
			lastOrderNo = orderNo;
			return new JSONObject().put("data", new JSONObject().put("result_code", 1).put("result_msg", "")
					.put("order_no", orderNo).put("ext_info", new JSONObject().put("order_no", orderNo)));
		});
		on(PAY_PORT, "thirdpay/returntrade.aspx", r -> {
			Order o = orders.get(r.str("order_no"));
			if (o != null) {
				o.clientPayStatus = r.params.optInt("client_pay_status");
				o.reportedBy.add(r.str("way_op"));
			}
			return new JSONObject().put("data", new JSONObject().put("result_code", o == null ? 0 : 1));
		});
		// The order's status, as the card pay way asks for it: pay_status 1 once a test set it paid.
		on(PAY_PORT, "thirdpay/querytrade.aspx", r -> {
			Order o = orders.get(r.str("order_no"));
			return new JSONObject().put("data", new JSONObject().put("result_code", o == null ? 0 : 1)
					.put("pay_status", o != null && o.paid ? 1 : 0));
		});
	}

	/** For a launcher outside tests: serve until the process ends. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("services stand-in on 127.0.0.1:" + USER_API_PORT + "," + OAUTH_PORT + "," + PAY_PORT);
		Thread.currentThread().join();
	}
}
