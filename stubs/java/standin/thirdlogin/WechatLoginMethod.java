// Stand-in for the WeChat login provider (a sign-in service, which can't be had), named by class
// in ct108sdkconfig.json's loginways (id 11): the "WeChat user" of this install (an OpenID kept
// in the app's preferences) signs in at once, with fresh tokens.
package standin.thirdlogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct108.usersdk.ThirdLogin.ThirdLoginListener;
import com.ct108.usersdk.ThirdLogin.ThirdLoginMethod;

import java.util.HashMap;
import java.util.UUID;

public class WechatLoginMethod extends ThirdLoginMethod {
	private static final int WECHAT_ID = 11;

	public WechatLoginMethod(Context context) {
		super(context);
	}

	@Override
	public int getThirdLoginWayID() {
		return WECHAT_ID;
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public void login(ThirdLoginListener listener) {
		SharedPreferences prefs = getContext().getSharedPreferences("wechat_login_standin", Context.MODE_PRIVATE);
		String openId = prefs.getString("OpenID", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("OpenID", openId).apply();
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("OpenID", openId);
		data.put("AccessToken", UUID.randomUUID().toString().replace("-", ""));
		data.put("RefreshToken", UUID.randomUUID().toString().replace("-", ""));
		data.put("TokenExpires", "7200");
		data.put("PartnerAppID", getAppID());
		data.put("UserType", WECHAT_ID);
		listener.onSucceed(data);
	}
}
