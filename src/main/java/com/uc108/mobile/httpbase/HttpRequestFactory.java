package com.uc108.mobile.httpbase;

import com.uc108.mobile.reportdata.tools.IHttpRequest;

import java.util.HashMap;

public class HttpRequestFactory {
	/**
	 * The header map becomes the headers of every later request (HttpRequest keeps them in a
	 * static field).
	 */
	public static IHttpRequest Create(HashMap<String, String> header)
	{
		IHttpRequest httpRequest = null;
		// Any exception from the constructor gives null, so callers must check the result.
		try {
			httpRequest = new HttpRequest.CustomHttpRequest(header);
		} catch (Exception e) {
			httpRequest = null;
		}

		return httpRequest;
	}
}
