/*
 * Checks and creates links between the logged-in user-center account and third-party login
 * accounts. The public methods validate locally, either the login state or whether the login-way
 * ID is configured in ThirdLoginHelper, or both. They then build a request from PartnerAppID and
 * UserType, pass it to UserTask and map the asynchronous reply onto the caller's MCallBack.
 * bindThirdAccount first runs a third-party authorization through ThirdLoginHelper and sends the
 * bind request only after that authorization succeeds. The stored context is used only to create
 * that helper.
 */
package com.ct108.usersdk.ThirdLogin;

import android.content.Context;

import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindHelper {

    private Context context;

    /**
     * The context is kept for bindThirdAccount, which needs it to start the third-party
     * authorization flow.
     */
    public ThirdBindHelper(Context context) {

        this.context = context;
    }

    /**
     * Reports 0 only when the user is logged in, the ID is configured and the server says the
     * third account is not yet bound; an existing binding is reported as Failed, not as 0.
     */
    public void queryThirdAccountBindInfo(final int thirdLoginID, final MCallBack mCallBack){

        if (!UserData.getInstance().getIsLogined()) {
            mCallBack.onCompleted(UserResultStatus.Failed, "当前账号未登录", null);
        }
        else {

            // getThirdLoginWayByID returns null for an ID absent from the config.
            ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginID);
            if (thirdLoginWay == null) {
                mCallBack.onCompleted(UserResultStatus.Failed, "登录方式未配置", null);
                return;
            }
            // The request pairs the configured partner app ID with the login-way ID, which is sent
            // as UserType.
            HashMap<String, Object> requestData = new HashMap<>();
            requestData.put("PartnerAppID", thirdLoginWay.getAppID());
            requestData.put("UserType", thirdLoginID);

            UserTask.queryThirdAccountBindInfo(requestData, new MCallBack() {
                @Override
                public void onCompleted(int result, String message, HashMap<String, Object> hashMap) {

                    if (result == 0) {
                        // On a 0 result, the reply map's "IsBind" value is read by unboxing it to
                        // a boolean.
                        boolean isBind = (boolean) hashMap.get("IsBind");
                        if (isBind) {
                            mCallBack.onCompleted(UserResultStatus.Failed, "当前账号已绑定", null);
                        }
                        else {
                            mCallBack.onCompleted(0, "当前账号未绑定", null);
                        }
                    }
                    else {
                        // Any non-zero server result is passed on as Exception with the server's
                        // message, which keeps it distinct from the Failed code used for local
                        // checks and for an existing binding.
                        mCallBack.onCompleted(UserResultStatus.Exception, message, null);
                    }
                }
            });
        }
    }

    /**
     * Builds one request entry per ID; IDs absent from the config and entries that throw
     * JSONException are skipped, so the request can be shorter than the input array.
     */
    public void queryThirdAccountBindInfos(int[] thirdLoginIDs, final MCallBack mCallBack){

        List<JSONObject> requestData = new ArrayList<>();
        for (int i = 0; i < thirdLoginIDs.length; i++) {

            try {
                ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginIDs[i]);
                if (thirdLoginWay == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("PartnerAppID", thirdLoginWay.getAppID());
                jsonObject.put("UserType", thirdLoginIDs[i]);
                requestData.add(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Unlike the single query, no login check is made here, and the server's result, message
        // and map are forwarded unchanged.
        UserTask.queryThirdAccountBindInfos(requestData, new MCallBack() {
            @Override
            public void onCompleted(int result, String message, HashMap<String, Object> hashMap) {
                mCallBack.onCompleted(result, message, hashMap);
            }
        });
    }

    /**
     * After the login check, the third-party authorization runs; its success triggers the bind
     * request, while failure and cancel both report Failed with fixed messages, so the caller
     * never sees a separate cancel code.
     */
    public void bindThirdAccount(final int thirdLoginID, final MCallBack mCallBack){

        if (!UserData.getInstance().getIsLogined()) {
            mCallBack.onCompleted(UserResultStatus.Failed, "当前账号未登录", null);
        }
        else {

            ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(context, thirdLoginID);

            thirdLoginHelper.login(new ThirdLoginListener() {
                @Override
                public void onSucceed(HashMap<String, Object> hashMap) {

                    // AppId comes from AppDataCenter rather than from the login way, and OSName is
                    // always the number 6.
                    Map<String, Object> requestData = new HashMap<>();
                    requestData.put("AppId", AppDataCenter.getInstance().getAppID());
                    requestData.put("OSName", 6);

                    JSONObject oAuthInfo = new JSONObject();
                    try {

                        // The OAuth fields are copied from the authorization result map; UnionID
                        // is added only when the login method supplied one.
                        oAuthInfo.put("OpenID", hashMap.get("OpenID"));
                        oAuthInfo.put("AccessToken", hashMap.get("AccessToken"));
                        oAuthInfo.put("TokenExpires", hashMap.get("TokenExpires"));
                        oAuthInfo.put("RefreshToken", hashMap.get("RefreshToken"));
                        oAuthInfo.put("PartnerAppID", hashMap.get("PartnerAppID"));
                        oAuthInfo.put("UserType", hashMap.get("UserType"));
                        if (hashMap.containsKey("UnionID")) {
                            oAuthInfo.put("UnionID", hashMap.get("UnionID"));
                        }

                        requestData.put("OAuthInfo", oAuthInfo);
                    }
                    catch (Exception e) {
                        mCallBack.onCompleted(UserResultStatus.Exception, "数据解析异常", null);
                        e.printStackTrace();
                    }

                    // On failure the server's message is passed through, while success is reported
                    // with a fixed message and no data.
                    UserTask.bindThirdAccountInfo(requestData, new MCallBack() {
                        @Override
                        public void onCompleted(int result, String message, HashMap<String, Object> hashMap) {
                            if (result == 0) {
                                mCallBack.onCompleted(0, "绑定成功", null);
                            }
                            else {
                                mCallBack.onCompleted(UserResultStatus.Failed, message, null);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String message) {
                    mCallBack.onCompleted(UserResultStatus.Failed, "授权失败", null);
                }

                @Override
                public void onCancel() {
                    mCallBack.onCompleted(UserResultStatus.Failed, "授权取消", null);
                }
            });
        }
    }
}
