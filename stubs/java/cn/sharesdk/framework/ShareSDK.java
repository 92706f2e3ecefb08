// Stand-in for ShareSDK's entry (the sharing service can't be had): knows the two WeChat
// platforms, by id (22 friends, 23 moments) and by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	public static String platformIdToName(int id) {
		return id == 22 ? Wechat.NAME : id == 23 ? WechatMoments.NAME : null;
	}

	/** Null before initSDK or for an unknown name. */
	public static Platform getPlatform(Context context, String name) {
		if (ShareSDK.context == null) return null;
		if (Wechat.NAME.equals(name)) return new Wechat(context);
		if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
		return null;
	}
}
