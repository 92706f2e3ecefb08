/*
 * Issues HTTP requests through the report-data request factory and turns every outcome into a
 * JsonCallBack call. The POST helper sends a JSON body, and the two GET helpers send none and
 * share an identical body. Each call builds its own request object. A response listener reports
 * status 0, a null message and the response JSON. The error listener and any exception thrown
 * while starting the request both report UserResultStatus.Exception with a fixed message and null
 * data, so callers handle a single failure shape.
 */
package com.ct108.sdk.user;

import com.uc108.mobile.reportdata.tools.HttpRequestFactory;
import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.uc108.mobile.reportdata.tools.JsonCallBack;

import org.json.JSONObject;

public class HttpUtils {

	/**
	 * callback must be non-null, because every path calls it without a check.
	 */
	public static void postJsonResult(String urlAddress, JSONObject jsonData, final JsonCallBack callback)
    {

        IHttpRequest request = HttpRequestFactory.Create();
        try
        {
            request.request(IHttpRequest.HTTP_POST, urlAddress, jsonData, new IHttpRequest.Response() {
				@Override
				public void OnListener(JSONObject jsonObject) {
					callback.onFinish(0,null,jsonObject);
				}
				
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String error) {
					callback.onFinish(UserResultStatus.Exception,"网络服务异常",null);
				}
			});
        }
        catch (Exception e)
        {
        	// Catches exceptions raised while the request is being issued and reports them the
        	// same way as a network error.
        	callback.onFinish(UserResultStatus.Exception,"网络服务异常",null);
        }
    }
	
	public static void getVerifyImage(String urlAddress, final JsonCallBack callBack)
    {
        IHttpRequest request = HttpRequestFactory.Create();
        try
        {
        	request.request(IHttpRequest.HTTP_GET, urlAddress, null, new IHttpRequest.Response() {
				@Override
				public void OnListener(JSONObject jsonObject) {
					callBack.onFinish(0,null,jsonObject);
				}
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String error) {
					callBack.onFinish(UserResultStatus.Exception,"网络请求出错",null);
				}
			});
        }
        catch (Exception e)
        {
        	callBack.onFinish(UserResultStatus.Exception,"网络请求出错",null);
        }
    }
	
	/**
	 * Same flow as getVerifyImage; only the parameter name differs.
	 */
	public static void getResult(String urlAddress, final JsonCallBack callback)
    {
        IHttpRequest request = HttpRequestFactory.Create();
        try
        {
        	request.request(IHttpRequest.HTTP_GET, urlAddress, null, new IHttpRequest.Response() {
				@Override
				public void OnListener(JSONObject jsonObject) {
					callback.onFinish(0,null,jsonObject);
				}
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String error) {
					callback.onFinish(UserResultStatus.Exception,"网络请求出错",null);
				}
			});
        }
        catch (Exception e)
        {
        	callback.onFinish(UserResultStatus.Exception,"网络请求出错",null);
        }
    }
	
}
