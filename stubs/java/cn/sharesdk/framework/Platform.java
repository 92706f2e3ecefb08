// Stand-in for a ShareSDK platform (the sharing service can't be had): checks that the share's
// content fits its shareType and answers the listener once, complete when it does, else error.
// Nothing is sent anywhere.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = new HashMap<String, Object>(params);
		}
	}

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** The stand-in has no client or web login to choose between. */
	public void SSOSetting(boolean sso) {
	}

	public void share(ShareParams sp) {
		String missing = missingContent(sp.params);
		if (listener == null) {
			return;
		}
		if (missing == null) {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("platform", getName());
			listener.onComplete(this, ACTION_SHARE, result);
		} else {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException(missing));
		}
	}

	/** What the share type needs and the params lack, or null. Types: 1 text, 2 image, 4 web page, 5 music, 6 video, 7 app, 8 file, 9 emoji. */
	private static String missingContent(HashMap<String, Object> p) {
		Object type = p.get("shareType");
		if (type == null) return "shareType";
		switch (Integer.parseInt(type.toString())) {
		case 1:
			return has(p, "text") ? null : "text";
		case 2:
		case 9:
			return has(p, "imagePath") || has(p, "imageUrl") || has(p, "imageData") ? null : "image";
		case 4:
		case 6:
			return has(p, "url") ? null : "url";
		case 5:
			return has(p, "musicUrl") ? null : "musicUrl";
		case 7:
		case 8:
			return has(p, "filePath") ? null : "filePath";
		default:
			return "shareType " + type;
		}
	}

	private static boolean has(HashMap<String, Object> p, String key) {
		Object v = p.get(key);
		return v != null && v.toString().length() > 0;
	}
}
