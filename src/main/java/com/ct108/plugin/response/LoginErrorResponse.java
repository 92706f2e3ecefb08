package com.ct108.plugin.response;

import com.ct108.plugin.callback.LoginCallback;
import com.uc108.mobile.reportdata.tools.IHttpRequest;

/**
 * A failed request to the login server: reported as 4 with the error text.
 */
public final class LoginErrorResponse implements IHttpRequest.ErrorResponse {
	private final LoginCallback callback;

	public LoginErrorResponse(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void OnListener(String msg) {
		// The same code 4 as a reply without StatusCode, so the two look alike to the caller; no
		// extra is passed.
		callback.OnActionResult(4, msg, null);
	}
}
