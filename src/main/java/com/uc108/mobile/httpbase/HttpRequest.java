/*
 * Runs HTTP requests on an AsyncTask with the Apache HttpClient and hands JSON results back
 * through callbacks. CustomHttpRequest.request packs method, URL and parameters into HttpArgs and
 * starts an AsyncHttpRequest; its background step builds a GET or POST from HttpArgs, adds the
 * headers in the static headerMap, executes it and parses the whole body as one JSONObject into an
 * HttpResult. onPostExecute then reports success or a message through HttpRequestCompleted, which
 * CustomHttpRequest routes to Response or ErrorResponse. The headers are shared by every request,
 * and each CustomHttpRequest constructor replaces them.
 */
package com.uc108.mobile.httpbase;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import com.uc108.mobile.reportdata.tools.IHttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Each task serves one request and, being an AsyncTask, can be executed only once.
     */
    public static class AsyncHttpRequest extends AsyncTask<HttpArgs, Void, HttpResult> {
        private HttpRequestCompleted completed;

        public AsyncHttpRequest(HttpRequestCompleted completed) {
            this.completed = completed;
        }

        /**
         * With no completion listener the outcome is dropped without notice.
         */
        private void onCompleted(boolean succeed, String msg, JSONObject data) {
            if (this.completed != null) {
                this.completed.OnCompleted(succeed, msg, data);
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so the caller still
         * receives a failure report.
         */
        @Override
        protected void onCancelled() {
            this.onCompleted(false, "请求被取消", null);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(HttpResult data) {
            // A null result is reported as a generic failure.
            if (data == null) {
                this.onCompleted(false, "操作失败", null);
                return;
            }
            JSONObject jsonObject;
            try {
                // succeed is set only after the body parsed into a JSONObject, so this cast
                // matches what doInBackground stored; on failure msg holds the reason set there.
                if (data.succeed) {
                    jsonObject = (JSONObject) data.getResult();
                    this.onCompleted(true, "", jsonObject);
                } else {
                    this.onCompleted(false, data.getMsg(), null);
                }
            } catch (Exception e) {
                String msg = e.getMessage();
                // Falls back to a fixed retry message when the exception carries no text.
                if (msg == null || TextUtils.isEmpty(msg)) {
                    msg = "请求发送异常，请重试";
                }
                this.onCompleted(false, msg, null);
            }
        }

        /**
         * Joins lines with no separator, so a body split over two lines as {"a": and 1} reads as
         * {"a":1}; bytes are decoded with the platform default charset. An IOException part way
         * returns an empty string, since Data is assigned only after the loop.
         */
        private String streamToString(InputStream is) {
            String line = "", Data = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            try {
                line = reader.readLine();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                Data = builder.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return Data;
        }

        @Override
        protected HttpResult doInBackground(HttpArgs... params) {
            // Starts as a failure with no message; each failure path below only sets msg.
            HttpResult result = new HttpResult();
            if (params == null || params.length == 0) {
                result.setMsg("请求参数无效");
                return result;
            }
            // A new client is created per request, with connection and read timeouts of 10000 ms,
            // and shut down after it.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Only the first argument is used; any extra HttpArgs are ignored.
            HttpArgs param = params[0];
            try {
                final HttpRequestBase http = param.getHttpClient();
                // Headers are applied before execute so they go out with this request.
                setHeader(http);
                // 设置参数的连接超时 设置
                HttpParams clientParams = httpClient.getParams();
                clientParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                clientParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                HttpResponse response = httpClient.execute(http);

                // The body is parsed regardless of HTTP status, so an error status with a JSON
                // body still ends as success; a body that is not a JSON object lands in the
                // JSONException branch.
                InputStream is = response.getEntity().getContent();
                String str = this.streamToString(is);
                result.setResult(new JSONObject(str));
                result.setSucceed(true);
            } catch (ClientProtocolException e) {
                result.setMsg("网络请求异常");
                e.printStackTrace();
            } catch (IOException e) {
                result.setMsg("网络请求异常");
                e.printStackTrace();
            } catch (JSONException e) {
                result.setMsg("请求结果解析异常");
                e.printStackTrace();
            } catch (Exception e) {
                result.setMsg("网络请求失败");
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }

    }

    /**
     * Copies every entry of the shared headerMap, with setHeader replacing any header of the same
     * name; with no map set, no headers are added.
     */
    @SuppressLint("NewApi")
    private static void setHeader(final HttpRequestBase httpRequest) {
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                httpRequest.setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Describes one request; method is compared only with IHttpRequest.HTTP_GET, so any other
     * value sends a POST.
     */
    public static class HttpArgs {
        /**
         * get=0,post=1
         */
        private int method;
        private String url;
        private Object param;

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Turns param into text: a String as is, a JSONObject as JSON, a Map as a form string with
         * encoded values and a trailing '&', e.g. {q:"a b"} gives "q=a+b&". Keys are not encoded,
         * an empty map gives "" and other types give null.
         */
        public String getParam() {
            String strParams = null;
            if (this.param == null) {
                return null;
            } else if (this.param instanceof String) {
                strParams = (String) this.param;
            } else if (this.param instanceof JSONObject) {
                strParams = this.param.toString();
            } else if (this.param instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) this.param;
                strParams = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    try {
                        strParams += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return strParams;
        }

        /**
         * Appends the query with '&' when the URL already has one, else with '?': "/s?x=1" plus
         * "q=a&" gives "/s?x=1&q=a&"; a null or empty query leaves the URL unchanged.
         */
        @SuppressLint("NewApi")
        private String parseQueryString(String queryString) {
            if (queryString == null || queryString.isEmpty()) {
                return this.url;
            }
            if (this.url.contains("?")) {
                return this.url + "&" + queryString;
            }
            return this.url + "?" + queryString;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        /**
         * GET sends getParam's text in the URL; POST puts it in the body, as a form for Map
         * parameters and as JSON-typed text otherwise, and with a null param sends no body.
         */
        public HttpRequestBase getHttpClient() {
            HttpRequestBase http;
            if (this.method == IHttpRequest.HTTP_GET) {
                // get
                http = new HttpGet(this.parseQueryString(this.getParam()));
            } else {
                // post
                http = new HttpPost(this.url);
                if (this.param != null) {
                    if (this.param instanceof Map) {
                        @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) this.param;
                        // Map parameters go into HttpParams and, as a form, into the request body.
                        HttpParams ps = new BasicHttpParams();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            try {
                                ps.setParameter(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        http.setParams(ps);
                        try {
                            // The body carries the same encoded pairs that getParam builds for the
                            // query-string case.
                            StringEntity form = new StringEntity(this.getParam(), "utf-8");
                            form.setContentType("application/x-www-form-urlencoded");
                            ((HttpPost) http).setEntity(form);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        StringEntity entity = this.parseParams();
                        if (entity != null) {
                            ((HttpPost) http).setEntity(entity);
                        }
                    }
                }
            }
            return http;
        }

        /**
         * Labels the body as JSON whatever param held; when the encoding is unsupported it returns
         * null and the POST goes out without a body.
         */
        private StringEntity parseParams() {
            StringEntity entity = null;
            try {
                entity = new StringEntity(this.getParam(), "utf-8");
                //设置请求的编码格式
                entity.setContentEncoding("UTF-8");
                //发送Json数据需要设置contentType
                entity.setContentType("application/json");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return entity;
        }

    }

    public static class HttpResult {
        /**
         * Holds the parsed JSONObject once succeed is true; msg is set only on failure.
         */
        private Object result;
        private String msg;
        private boolean succeed;

        public String getMsg() {
            return this.msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public boolean isSucceed() {
            return this.succeed;
        }

        public void setSucceed(boolean succeed) {
            this.succeed = succeed;
        }
    }

    public interface HttpRequestCompleted {
        /**
         * Called on the main thread, from onPostExecute or onCancelled.
         */
        void OnCompleted(boolean succeed, String msg, JSONObject data);
    }

    public static class CustomHttpRequest extends IHttpRequest {

        /**
         * Replaces the static header map used by every later request, including ones started
         * through other instances.
         */
        public CustomHttpRequest(HashMap<String, String> header) {
            headerMap = header;
        }

        @Override
        public <T> void request(int method, String url, T params, final Response onResponse, final ErrorResponse onErrorResponse) throws Exception {
            final HttpArgs arg = new HttpArgs();
            arg.setMethod(method);
            arg.setUrl(url);
            arg.setParam(params);
            final AsyncHttpRequest req = new AsyncHttpRequest(new HttpRequestCompleted() {
                @Override
                public void OnCompleted(boolean succeed, String msg, JSONObject data) {
                    if (succeed) {
                        if (onResponse != null) {
                            onResponse.OnListener(data);
                        }
                    } else {
                        if (onErrorResponse != null) {
                            onErrorResponse.OnListener(msg);
                        }
                    }
                }
            });
            // Returns at once; the callbacks fire later on the main thread, and AsyncTask expects
            // execute itself to be called there.
            req.execute(arg);
        }
    }

    /**
     * Shared by all requests; null until a CustomHttpRequest is constructed.
     */
    private static HashMap<String, String> headerMap;
}
