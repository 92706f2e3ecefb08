/*
 * Starts logins through UserLoginHelper and turns each result into dialog actions. Every overload
 * builds a fresh UserLoginHelper with this presenter as its completion listener. The credential
 * overloads also record userName, which onLoginCompleted later uses for per-name failure counting
 * and for the verify-code check. The config setting decides whether a failure closes the dialog or
 * shows errors; the status code picks the error hints.
 */
package com.ct108.usersdk.presenter;

import android.content.Context;

import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.ct108.usersdk.tools.Utility;
import com.ct108.usersdk.view.ILoginDialog;

import java.util.HashMap;
import java.util.HashSet;

public class LoginPresenter implements OnLoginCompletedListener {
    /**
     * Names that have already been sent to the find-password hint. Names are never removed, so
     * each name gets that hint at most once per presenter.
     */
    private HashSet<String> failoverthreeuserset = new HashSet<String>();
    /**
     * Together with failNum, tracks consecutive 20104 failures for one name; a different name
     * restarts the count at 0.
     */
    private String lastErrorName = "";
    private int failNum = 0;
    private Context context;
    private ILoginDialog iLoginDialog;
    private String userName;
    private String passWord;

    public LoginPresenter(Context context, ILoginDialog iLoginDialog) {
        this.context = context;
        this.iLoginDialog = iLoginDialog;
    }

    /**
     * These overloads do not set userName, so failure handling uses whichever name an earlier
     * credential login stored.
     */
    public void login(int loginType) {
        login(0, null, loginType);
    }

    public void login(int gameId, String extInfo, int loginType) {
        UserLoginHelper userLoginHelper = new UserLoginHelper(context);
        userLoginHelper.setLoginCompleted(this);
        userLoginHelper.login(gameId, extInfo, loginType);
    }

    public void login(String userName, String password) {
        login(0, userName, password, null, null, null);
    }

    public void login(int gameId, String userName, String password, String loginExtra) {
        login(gameId, userName, password, null, null, loginExtra);
    }

    public void login(String userName, String password, String verifyCode, String codeId) {
        login(0, userName, password, verifyCode, codeId, null);
    }

    /**
     * All credential overloads end here, passing null for parts they omit and 0 as gameId.
     */
    public void login(int gameId, String userName, String passWord, String verifyCode, String codeId, String loginExtra) {
        this.userName = userName;
        this.passWord = passWord;
        UserLoginHelper userLoginHelper = new UserLoginHelper(context);
        userLoginHelper.setLoginCompleted(this);
        userLoginHelper.login(gameId, userName, passWord, verifyCode, codeId, loginExtra);
    }

    @Override
    public void onLoginCompleted(int succeedType, String msg, HashMap<String, Object> hashMap) {
        iLoginDialog.hideLoginLoading();

        int StatusCode = succeedType;

        // A StatusCode in the map overrides succeedType; the cast expects an Integer value.
        if (hashMap != null && hashMap.containsKey("StatusCode")) {
            StatusCode = (Integer) hashMap.get("StatusCode");
        }
        if (StatusCode == 0) {
            // 登录执行成功
            iLoginDialog.close();
        } else {
            // This check runs before the config branch, so activation can be combined with the
            // toast-and-close path.
            if (msg != null && msg.equalsIgnoreCase("账号需要激活")) {
                // hashMap may be null here, leaving no URL; the text match on msg is the only
                // activation trigger.
                String activeUrl = hashMap == null ? null : (String) hashMap.get("ActiveUrl");
                // 需要激活，引导到激活界面
                iLoginDialog.goActivateDialog(activeUrl);
            }
            // SDK配置选项, 登录失败是否关闭登录窗口。
            // true, 不弹出错误提示框，关闭本窗口;
            // false, 显示错误提示框
            if (ConfigReader.getInstance().getLoginFailedCloseDialog()) {
                // With the close option, the message is only toasted and no error text or hint
                // dialogs appear.
                iLoginDialog.toast(msg);
                iLoginDialog.close();
            } else {
                // 如果没显示提示信息框
                if (!iLoginDialog.isShowDialog()) {
                    // The per-code handling below runs only when isShowDialog is true; otherwise
                    // this result only opens the alert dialog.
                    iLoginDialog.showLoginAlertDialog();
                } else {
                    // 长时间未登陆特殊提示
                    if (StatusCode == 20124) {
                        msg = "你太久没登录了，请重新登录";
                    }
                    iLoginDialog.showErrorText(msg);
                    // Starting from lastErrorName "" and failNum 0, the first 20104 for "bob" sets
                    // failNum to 0. The next three give 1, 2 and 3, so the hint appears on the
                    // fourth consecutive failure. Other status codes leave the count unchanged.
                    if (StatusCode == 20104 && !failoverthreeuserset.contains(userName)) {
                        if (lastErrorName.equals(userName)) {
                            failNum += 1;
                        } else {
                            failNum = 0;
                        }
                        lastErrorName = userName;
                        if (failNum == 3) {
                            failoverthreeuserset.add(userName);
                            iLoginDialog.goFindPassWordHintDialog();
                            // Returning here skips the verify-code and mobile hints for this
                            // attempt.
                            return;
                        }

                    }

                    // 需要验证码标志
                    if (UserData.getInstance().isNeedVerifyCode(userName)) {
                        // 显示验证码布局
                        iLoginDialog.showVerifyCodeLayout();
                    }
                    // Only when isFromTCYAPP is false does 20109 lead to the mobile-register hint.
                    if (StatusCode == 20109 && !ConfigReader.getInstance().isFromTCYAPP()) {
                        iLoginDialog.goMobileRegisterHintDialog();
                    }
                    // 如果是手机号码
                    if (StatusCode == 20104 && Utility.isVaildPhonenumber(userName)) {
                        iLoginDialog.goMobileLoginHintDialog();
                    }
                }
            }
        }
    }
}
