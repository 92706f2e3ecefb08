package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * Result of creating an order: 0 with the order's parameters, or an error code with a message.
 */
public interface OrderCreateCallback {
	/**
	 * On a failed request OnCreateTradeErrorResponse passes UserResultStatus.Exception with null
	 * data.
	 */
	public void OnCreateResult(int resultCode, String err, Hashtable<String, String> data);
}
