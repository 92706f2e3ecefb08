package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * Answer of the plugin's exit prompt.
 */
public interface LogoutCallback {
	public void onConfirm();

	public void onCancel();

	/**
	 * Ct108Plugin's exit prompt never calls this; it only confirms or cancels.
	 */
	public void onOtherEvent(boolean isLogouted, String msgString, Hashtable<String, String> table);
}
