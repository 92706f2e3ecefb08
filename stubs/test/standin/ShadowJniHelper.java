// Stand-in for libct108sdk, the native library behind com.ct108.sdk.JniHelper (it can't be had):
// a Robolectric shadow whose functions compute their value from their inputs (MD5 signs,
// a query string for the pay URL). Listed in src/test/resources/robolectric.properties.
package standin;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.PayParamsInfo;
import com.ct108.sdk.Utils;
import com.uc108.mobile.mdevicebase.Identification;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URLEncoder;
import java.util.ArrayList;

@Implements(JniHelper.class)
public class ShadowJniHelper {

	/** "k1=v1&k2=v2...&sign=<md5 of what precedes>", values URL-encoded. */
	@Implementation
	protected static String GetPayUrl(ArrayList<PayParamsInfo> params) {
		StringBuilder sb = new StringBuilder();
		for (PayParamsInfo p : params) {
			if (sb.length() > 0) sb.append('&');
			sb.append(p.key).append('=').append(enc(p.value));
		}
		return sb + "&sign=" + Utils.MD5(sb.toString());
	}

	@Implementation
	protected static String GetLoginSign(String key, String tml, int time) {
		return Utils.MD5(key + "|" + tml + "|" + time);
	}

	@Implementation
	protected static String GetPaySign(String key) {
		return Utils.MD5(key);
	}

	@Implementation
	protected static String GetHardId() {
		return new Identification(RuntimeEnvironment.getApplication()).getHallUniqueID();
	}

	@Implementation
	protected static String GetCardPayPwd(String version) {
		return Utils.MD5("cardpay|" + version);
	}

	@Implementation
	protected static String GetCardPayWay(String version) {
		return "cardpay" + version;
	}

	@Implementation
	protected static String c(String token, String data) {
		return Utils.MD5(token + "|" + data);
	}

	@Implementation
	protected static String a(String data) {
		return Utils.MD5(data);
	}

	@Implementation
	protected static String b(String str) {
		return Utils.MD5(str);
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
