/*
 * Process-wide holder for login-state flags and for the ActionCallback that reports action
 * results. getInstance creates the single instance on first use. Every flag is a plain field with
 * a getter and setter; this class never changes one flag based on another, so callers must keep
 * the flags consistent. onActionCallback forwards to the registered callback, or only logs when
 * none has been set.
 */
package com.ct108.usersdk.commom;

import android.util.Log;

import com.ct108.sdk.usercenter.ActionCallback;

public class UserSdkData {
    private static final String TAG = "Ct108UserSdk";
    private static UserSdkData mInstance = null;
    private ActionCallback actionCallBack;
    /**
     * Starts true, so the last login reads as successful before any login has been attempted.
     */
    private boolean lastLoginSucceed = true;
    //是否后台自动登录失败
    private boolean isBackgroundLoginFailed = false;
    //是否正在后台自动登录
    private boolean isBackgroundLogining = false;
    //是否需要回调，为false时不回调
    private boolean isNeedCallBack = true;
    //是否正在登录
    private boolean isRefreshLogining = false;
    //是否登录失败
    private boolean isRefreshLoginFailed = false;
    
    /**
     * Creates the instance lazily on the first call. Later calls return that same object.
     */
    public static UserSdkData getInstance() {
        if (mInstance == null)
            mInstance = new UserSdkData();
        return mInstance;
    }
    
    public void setLastLoginSucceed(boolean isSucceed) {
        lastLoginSucceed = isSucceed;
    }
    
    public boolean isLastLoginSucceed() {
        return lastLoginSucceed;
    }
    
    public void setActionCallback(ActionCallback _actionCallBack) {
       this.actionCallBack = _actionCallBack;
    }
    
    /**
     * A result delivered before setActionCallback is only logged and then lost. isNeedCallBack is
     * not checked here, so the decision to suppress a callback rests with the caller.
     */
    public void onActionCallback(int actionId, int result, String msg) {
        if (actionCallBack == null)
        {
            Log.d(TAG, "init failed, actionCallBack = null");
        }
        else
        {
            actionCallBack.onCompleted(actionId, result, msg);
        }
    }

    public boolean isBackgroundLoginFailed() {
        return isBackgroundLoginFailed;
    }

    public void setIsBackgroundLoginFailed(boolean isBackgroundLoginFailed) {
        this.isBackgroundLoginFailed = isBackgroundLoginFailed;
    }

    public boolean isBackgroundLogining() {
        return isBackgroundLogining;
    }

    public void setIsBackgroundLogining(boolean isBackgroundLogining) {
        this.isBackgroundLogining = isBackgroundLogining;
    }

    public boolean isRefreshLogining() {
        return isRefreshLogining;
    }

    public void setIsRefreshLogining(boolean isRefreshLogining) {
        this.isRefreshLogining = isRefreshLogining;
    }

    public boolean isRefreshLoginFailed() {
        return isRefreshLoginFailed;
    }

    public void setIsRefreshLoginFailed(boolean isRefreshLoginFailed) {
        this.isRefreshLoginFailed = isRefreshLoginFailed;
    }

    public boolean isNeedCallBack() {
        return isNeedCallBack;
    }

    public void setIsNeedCallBack(boolean isNeedCallBack) {
        this.isNeedCallBack = isNeedCallBack;
    }
}
