/*
 * Creates a new CustomHttpRequest on each call, returning null if construction throws.
 */
package com.uc108.mobile.reportdata.tools;

public class HttpRequestFactory {
	public static IHttpRequest Create()
	{

		IHttpRequest httpRequest = null;
		try {
			httpRequest = new HttpRequest.CustomHttpRequest();
		} catch (Exception e) {
			httpRequest = null;
		}
		
		return httpRequest;
	}
}
