/*
 * Declares static native methods whose bodies come from the ct108sdk library.
 */
package com.ct108.sdk;

import java.util.ArrayList;

public class JniHelper
{
    public native static String GetPayUrl(ArrayList<PayParamsInfo> params);
    public native static String GetLoginSign(String key,String tml, int time);
    public native static String GetPaySign(String key); 
    public native static String GetHardId();
    public native static String GetCardPayPwd(String version);
    public native static String GetCardPayWay(String version); 
    // 方法名与本地库导出的函数对应
    public native static String c(String token, String data);
    public native static String a(String data);
    public native static String b(String str);
    
    static {
        // Runs once at class initialization; if the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and none of these methods can be called.
        System.loadLibrary("ct108sdk");
    }
}
