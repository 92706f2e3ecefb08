/*
 * Holds the latest third-party login credentials in a process-wide singleton that is created on
 * first use. setThirdLoginData fills every field from a login result map, and the plain getters
 * and setters read or change single fields. The map keys match the ones ThirdBindHelper copies
 * into its OAuth request.
 */
package com.ct108.usersdk.ThirdLogin;

import java.util.HashMap;

public class ThirdLoginData {

    private static ThirdLoginData mInstance;

    private int userType;
    private String openID;
    private String accessToken;
    private String refreshToken;
    private String tokenExpires;
    private String partnerAppID;
    private String unionID;

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static ThirdLoginData getInstance(){

        if (mInstance == null) {
            mInstance = new ThirdLoginData();
        }
        return mInstance;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {

        this.userType = userType;
    }

    public String getOpenID() {
        return this.openID;
    }

    public void setOpenID(String openID) {

        this.openID = openID;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {

        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {

        this.refreshToken = refreshToken;
    }

    public String getTokenExpires() {
        return this.tokenExpires;
    }

    public void setTokenExpires(String tokenExpires) {

        this.tokenExpires = tokenExpires;
    }

    public String getPartnerAppID() {
        return this.partnerAppID;
    }

    public void setPartnerAppID(String partnerAppID) {

        this.partnerAppID = partnerAppID;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    /**
     * Every key except UnionID must be present and is read through toString(), so its value may be
     * any non-null object; UserType must be a boxed Integer because of the int cast. When UnionID
     * is absent, the previous unionID value stays in place.
     */
    public void setThirdLoginData(HashMap<String, Object> data){

        accessToken = data.get("AccessToken").toString();
        refreshToken = data.get("RefreshToken").toString();
        openID = data.get("OpenID").toString();
        tokenExpires = data.get("TokenExpires").toString();
        partnerAppID = data.get("PartnerAppID").toString();
        if (data.containsKey("UnionID")) {
            unionID = data.get("UnionID").toString();
        }
        userType = (int) data.get("UserType");
    }
}
