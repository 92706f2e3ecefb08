/*
 * Loads two JSON files from the app's assets once, when the singleton is first requested, and
 * answers config lookups from them. ctshareconfig.json supplies the usable flag and per-platform
 * strings, ctshareplugin.json the plugin name. Every lookup goes through getJSONString, which
 * returns an empty string when a file failed to load or a key is absent.
 */
package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.CtShareSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsonReader {

    private static ShareJsonReader shareJsonReader;

    private String sharePlugin;

    private boolean usable;

    /**
     * Static, yet filled only by the constructor; they stay null if loading fails.
     */
    private static JSONObject jsonConfig = null;
    private static JSONObject jsonPluginConfig = null;

    public static synchronized ShareJsonReader getInstance() {
        if (null == shareJsonReader) {
            shareJsonReader = new ShareJsonReader();
        }
        return shareJsonReader;
    }

    private ShareJsonReader() {
        try {
            // Load errors are only printed, so the instance still exists and its lookups return
            // empty or false results.
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化读json文件
     * @throws Exception
     */
    private void init() throws Exception{
        jsonConfig = getConfigFromJsonFile("ctshareconfig.json");
        // Runs after the first file; if ctshareconfig.json fails to open or parse, this file is
        // never read.
        jsonPluginConfig = getConfigFromJsonFile("ctshareplugin.json");

    }

    /**
     * 读取json文件的内容
     * @param fileName json文件名
     * @return JSONObject
     * @throws Exception
     */
    private JSONObject getConfigFromJsonFile(String fileName) throws Exception {
        Context context = CtShareSDK.getApplicationContext();
        InputStream in = context.getAssets().open(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
        StringBuffer sb = new StringBuffer();
        String str = null;
        try {
            while((str = reader.readLine()) != null) {
                // Line breaks are restored after each line so JSON spread over several lines still
                // parses.
                sb.append(str).append("\n");
            }
        } finally {
            reader.close();
        }

        return new JSONObject(sb.toString());
    }

    /**
     * 判断是否添加分享功能
     * @return boolean
     */
    public boolean isUsable() {
        // True when the text of usable is "1" or "true" in any case: a JSON true or 1 qualifies,
        // while "yes" or an unloaded file gives false.
        usable = getJSONBool(jsonConfig, "usable");
        return usable;
    }

    /**
     * 获取分享插件
     * @return String
     */
    public String getSharePlugin() {
        sharePlugin = getJSONString(jsonPluginConfig, "plugin");
        return sharePlugin;
    }

    /**
     * 获取分享平台的配置信息
     * @param name
     * @return
     */
    public String getSharePluginString(String name) {
        return getJSONString(jsonConfig, name);
    }

    /**
     * 解析json， 获取boolean型字段信息
     * @param response
     * @param name
     * @return boolean
     */
    private boolean getJSONBool(JSONObject response, String name){
        //先取字符串值，再转换。
        return getJSONString(jsonConfig, "usable").equals("1") || getJSONString(jsonConfig, "usable").toLowerCase().equals("true");
    }

    /**
     * 解析json， 获取String型字段信息
     * @param response
     * @param name
     * @return String
     */
    private String getJSONString(JSONObject response, String name){
        if (null == response){
            return "";
        }

        if (!response.has(name)){
            return "";
        }

        String strRet = "";
        try {
            // Non-string values come back as their text, so a number 5 becomes "5".
            strRet = response.get(name).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strRet;
    }

}
