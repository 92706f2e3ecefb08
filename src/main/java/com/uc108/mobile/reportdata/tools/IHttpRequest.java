/*
 * Defines the request contract: a method code, a URL, typed parameters and separate success and
 * error listeners, plus an overload that passes no listeners and prints any exception.
 */
package com.uc108.mobile.reportdata.tools;

import org.json.JSONObject;

public abstract class IHttpRequest {
	
	public final static int HTTP_GET = 0;
	public final static int HTTP_POST = 1;

	public interface Response
	{
		void OnListener(JSONObject result);
	}
	
	public interface ErrorResponse
	{
		void OnListener(String msg);
	}

	abstract public <T> void request(int method, String url, T params, Response onResponse, ErrorResponse onErrorResponse) throws Exception;

	public <T> void request(int method, String url, T params) {
		try {
			request(method, url, params, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
