/*
 * One login-way entry from the config: an integer "id", the fully qualified ThirdLoginMethod class
 * name under "method", and a partner app ID under "appid".
 */
package com.ct108.usersdk.ThirdLogin;

import org.json.JSONObject;

public class ThirdLoginWay {

    private static final String ID = "id";
    private static final String METHOD = "method";
    private static final String APPID = "appid";

    private int id;
    private String method;
    private String appID;

    /**
     * Fields are read in order and a parse error is only printed, so a missing key leaves that
     * field and every later one at its default; for example, a missing "method" leaves both method
     * and appID null.
     */
    public ThirdLoginWay(JSONObject jsonObject){

        try {
            this.id = jsonObject.getInt(ID);
            this.method = jsonObject.getString(METHOD);
            this.appID = jsonObject.getString(APPID);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getID(){
        return this.id;
    }

    public String getMethod(){
        return this.method;
    }

    public String getAppID(){
        return this.appID;
    }
}
