package tcy.log.sdk;

import android.content.Context;

/**
 * The context EventHandle.init was given; SqlHelper and the events' device info read it.
 */
public final class AppContext {

	private static Context context = null;

	public static Context getContext() {
		return context;
	}

	/**
	 * Package-private, so EventHandle.init sets it; getContext returns null until then.
	 */
	static void setContext(Context context) {
		AppContext.context = context;
	}

}
