/*
 * Receives the report's UserResultStatus code, a message and a result map, possibly null.
 */
package com.uc108.mobile.reportdata.tools;

import java.util.HashMap;

/**
 * 上报结果的回调类
 */
public interface MCallBack {
  public void onCompleted(int result,String msg, HashMap<String,Object> data);
}
