/*
 * Plugin contract for a share platform: CtShareSDK creates the configured subclass by reflection,
 * calls init, then forwards isSupport and share to it.
 */
package com.uc108.mobile.ctsharesdk;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

public abstract class CtShareMethod {
	protected Context context = null;
	
	public abstract void init(Context context);
	
	public abstract boolean isSupport(int platformID);
	
	public abstract void share(int platformID, boolean isSSO,
			HashMap<Object, Object> map, CtShareListener ctShareListaner);
}
