/*
 * Offers two helpers that send a JSON POST or a plain GET through an IHttpRequest from
 * HttpRequestFactory and report to a JsonCallBack. Success yields code 0, no message and the
 * response; any failure, reported or thrown while starting, yields UserResultStatus.Exception with
 * a fixed message, and the original error text is not passed on.
 */
package com.uc108.mobile.httpbase;

import java.util.HashMap;

import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.uc108.mobile.reportdata.tools.JsonCallBack;
import com.uc108.mobile.reportdata.tools.UserResultStatus;

import org.json.JSONObject;

/**
 * Http请求工具类
 */
public class HttpUtils {

    /**
     * post请求
     *
     * @param header     请求头信息
     * @param urlAddress 请求接口
     * @param data       传递的参数信息
     * @param callback   返回请求结果回调函数
     */
    public static void postJsonResult(HashMap<String, String> header,
                                      String urlAddress, JSONObject data, final JsonCallBack callback) {
        // A new request object carrying the given headers is made per call.
        IHttpRequest request = HttpRequestFactory.Create(header);
        try {
            request.request(IHttpRequest.HTTP_POST, urlAddress, data, new IHttpRequest.Response() {
                @Override
                public void OnListener(JSONObject response) {
                    callback.onFinish(0, null, response);
                }
            }, new IHttpRequest.ErrorResponse() {
                @Override
                public void OnListener(String errorMsg) {
                    callback.onFinish(UserResultStatus.Exception, "网络服务异常", null);
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while starting the request; later failures arrive through
            // ErrorResponse instead.
            callback.onFinish(UserResultStatus.Exception, "网络服务异常", null);
        }
    }

    public static void getResult(HashMap<String, String> header, String urlAddress, final JsonCallBack callback) {
        IHttpRequest request = HttpRequestFactory.Create(header);
        try {
            // No parameters are passed, so any query has to be part of urlAddress already.
            request.request(IHttpRequest.HTTP_GET, urlAddress, null, new IHttpRequest.Response() {
                @Override
                public void OnListener(JSONObject response) {
                    callback.onFinish(0, null, response);
                }
            }, new IHttpRequest.ErrorResponse() {
                @Override
                public void OnListener(String errorMsg) {
                    callback.onFinish(UserResultStatus.Exception, "网络请求出错", null);
                }
            });
        } catch (Exception e) {
            callback.onFinish(UserResultStatus.Exception, "网络请求出错", null);
        }
    }
}
