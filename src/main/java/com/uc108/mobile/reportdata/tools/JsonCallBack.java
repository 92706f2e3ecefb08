/*
 * Receives a UserResultStatus code, a message and the parsed JSON reply.
 */
package com.uc108.mobile.reportdata.tools;

import org.json.JSONObject;

/**
 * 网络请求的回调类
 * json封装的网络请求
 */
public interface JsonCallBack {
  public void onFinish(int result,String msg, JSONObject data);
    
}
