/*
 * Wraps IHttpRequest in three calls that report through a JsonCallBack: one POST with a JSON body
 * and two GETs without parameters. Each call gets a fresh request object from HttpRequestFactory.
 * A successful reply maps to Successed with the parsed JSON, and any failure maps to Exception
 * with a fixed message and null data.
 */
package com.uc108.mobile.reportdata.tools;

import org.json.JSONObject;

/**
 * 网络请求
 */
public class HttpUtils {

	/**
	 * 获取json请求结果,用于Post方式
	 * @param url 请求地址
	 * @param jsonParams 请求参数
	 * @param callBack 回调
	 */
	public static void postJsonResult(String url,JSONObject jsonParams, final JsonCallBack callBack){
		IHttpRequest httpRequest = HttpRequestFactory.Create();
		try{
			httpRequest.request(IHttpRequest.HTTP_POST, url, jsonParams, new IHttpRequest.Response() {
				
				@Override
				public void OnListener(JSONObject jResult) {
					// Successed here means only that a JSON reply arrived; the server's own
					// StatusCode inside jResult is left for the caller to check.
					callBack.onFinish(UserResultStatus.Successed, null, jResult);
				}
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String result) {
					// The transport's failure text is discarded in favour of a fixed message.
					callBack.onFinish(UserResultStatus.Exception, "网络服务异常", null);
				}
			});
		}catch (Exception ex) {
			// Also catches a null request from the factory, whose call throws NullPointerException
			// here, so the callback still runs.
			callBack.onFinish(UserResultStatus.Exception, "网络服务异常", null);
		}
	}
	
	/**
	 * 获取验证图片
	 * @param url 验证图片url
	 * @param callBack 回调
	 */
	public static void getVerifyImage(String url, final JsonCallBack callBack ) {
		IHttpRequest httpRequest = HttpRequestFactory.Create();
		try {
			// The verification image URL is fetched with GET, and its reply must parse as a JSON
			// object like any other.
			httpRequest.request(IHttpRequest.HTTP_GET, url, null, new IHttpRequest.Response() {
				
				@Override
				public void OnListener(JSONObject jResult) {
					callBack.onFinish(UserResultStatus.Successed, null, jResult);					
				}
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String result) {
					callBack.onFinish(UserResultStatus.Exception, "网络请求出错", null);					
				}
			});
		} catch (Exception ex) {
			callBack.onFinish(UserResultStatus.Exception, "网络请求出错", null);
		}
	}
	
	/**
	 * 以Get方式获取json请求结果
	 * @param url 请求地址
	 * @param callback 回调
	 */
	public static void getResult(String url, final JsonCallBack callback) {
		IHttpRequest httpRequest = HttpRequestFactory.Create();
		try {
			httpRequest.request(IHttpRequest.HTTP_GET, url, null, new IHttpRequest.Response() {
				
				@Override
				public void OnListener(JSONObject jResult) {
					callback.onFinish(UserResultStatus.Successed, null, jResult);
				}
			}, new IHttpRequest.ErrorResponse() {
				
				@Override
				public void OnListener(String result) {
					callback.onFinish(UserResultStatus.Exception, "网络请求出错", null);					
				}
			});			
		} catch (Exception ex) {
			callback.onFinish(UserResultStatus.Exception, "网络请求出错", null);
		} 
		
	}

}
