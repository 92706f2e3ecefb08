/*
 * Reports a failed create-order request and clears the plugin's order-in-progress flag.
 */
package com.ct108.plugin.response;

import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.sdk.user.UserResultStatus;
import com.uc108.mobile.reportdata.tools.IHttpRequest;

/**
 * A failed create-order request: ends the pay-in-progress state and reports -3.
 */
public final class OnCreateTradeErrorResponse implements IHttpRequest.ErrorResponse {
	private final OrderCreateCallback callback;

	public OnCreateTradeErrorResponse(OrderCreateCallback callback) {
		this.callback = callback;
	}

	@Override
	public void OnListener(String msg) {
		// The flag is cleared before the callback runs, so the callback already sees no order in
		// progress.
		TcyPlugin.isPayOrder = false;
		callback.OnCreateResult(UserResultStatus.Exception, msg, null);
	}
}
