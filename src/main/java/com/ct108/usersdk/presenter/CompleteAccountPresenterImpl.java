/*
 * Drives the account-completion screen. It reads the current user from the UserData singleton,
 * decides which sections to show, checks input, and hands changes to UserInfoHelper and
 * PasswordWithoutVerify. A combined change is chained: updateUsernameAndPassword stores the
 * password and sets a flag, and the rename listener then starts the password save only after the
 * rename succeeds. That flag and the stored password are the only state shared between calls. The
 * listeners report each final outcome to the view and to UserSdkData, with action 19 after success
 * and 20 after failure.
 */
package com.ct108.usersdk.presenter;

import android.content.Context;

import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnModifyUsernameListener;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.PasswordWithoutVerify;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.Utility;
import com.ct108.usersdk.view.CompleteAccountInfoView;

public class CompleteAccountPresenterImpl implements CompleteAccountPresenter {

    private CompleteAccountInfoView completeAccountInfoView;
    private Context context;
    /**
     * Kept only from updateUsernameAndPassword until the rename listener passes it to
     * updataPassword.
     */
    private String newPassword;
    /**
     * Set by updateUsernameAndPassword; reset when a rename ends the flow, so a later
     * username-only update is not treated as combined.
     */
    private boolean isBothModiyUsernameAndPassword;

    public CompleteAccountPresenterImpl(Context context, CompleteAccountInfoView completeAccountInfoView) {
        this.context = context;
        this.completeAccountInfoView = completeAccountInfoView;
    }

    @Override
    public void initView() {
        // 从UserData中获取用户信息
        completeAccountInfoView.setUsername(UserData.getInstance().getUserName());

        // Renaming is offered only when Utility.isNameCanBeModify accepts the current name, and
        // the toast warns that the rename can be used once.
        if (!isNeedToShowModifyName()) {
            completeAccountInfoView.setModifyNameVisible(false);
        } else {
            completeAccountInfoView.setModifyNameVisible(true);
            completeAccountInfoView.showToast("只有一次修改用户名的机会");
        }

        // The password section appears only for an account with no login password, no bound phone
        // and no secure password.
        if (!isNeedToShowModifyPassword()) {
            completeAccountInfoView.setModifyPasswordVisible(false);
        } else {
            completeAccountInfoView.setModifyPasswordVisible(true);
        }
    }

    //是否需要显示修改用户名
    private boolean isNeedToShowModifyName() {
        String userName = UserData.getInstance().getUserName();
        return Utility.isNameCanBeModify(userName);
    }

    //是否需要显示设置密码
    private boolean isNeedToShowModifyPassword() {

        // 登录密码：
        // true='已设置'；
        // false='未设置'
        boolean isPasswordModified = !UserData.getInstance().isOldPasswordNull() || UserData.getInstance().getPasswordIsModified();

        // 手机号码：
        // true='已绑定'；
        // false='未绑定'
        boolean isBindPhone = UserData.getInstance().isBindMobile();

        // 安全密码：
        // true='已设置'；
        // false='未设置'
        boolean isBindSecurePwd = UserData.getInstance().getHasSecurePassWord();

        // Any one protection hides the section. For example, with no password and no phone but a
        // secure password set, this returns !(false || false || true), which is false.
        return !(isPasswordModified || isBindPhone || isBindSecurePwd);
    }

    @Override
    public void updateUsername(String newUsername) {
        // Clears the hint from any earlier attempt before validating again.
        completeAccountInfoView.hideErrorHint();
        if (!isValidUsername(newUsername)) {
            completeAccountInfoView.showErrorHint("新用户名不符合规范");
        } else {
            // The loading indicator stays up until the rename listener ends the flow; in a
            // combined change it continues into the password step.
            completeAccountInfoView.showLoading();
            UserInfoHelper userInfoHelper = new UserInfoHelper();
            userInfoHelper.updateUsername(newUsername, onModifyUsernameListener);
        }
    }

    @Override
    public void updataPassword(String newPassword) {
        completeAccountInfoView.hideErrorHint();
        if (!isValidPassword(newPassword)) {
            completeAccountInfoView.showErrorHint("新密码不符合规范");
        } else {
            // Loading is not shown here; onRequestStartSavePwd shows it when PasswordWithoutVerify
            // reports that the save has started.
            PasswordWithoutVerify passwordWithoutVerify = new PasswordWithoutVerify(context, UserData.getInstance().getUserName(), newPassword);
            passwordWithoutVerify.setOnSetPasswordListener(onSetPasswordListener);
            passwordWithoutVerify.Save();
        }
    }

    @Override
    public void updateUsernameAndPassword(String newUsername, String newPassword) {
        completeAccountInfoView.hideErrorHint();
        if (!isValidUsername(newUsername)) {
            completeAccountInfoView.showErrorHint("新用户名不符合规范");
        } else if (!isValidPassword(newPassword)) {
            completeAccountInfoView.showErrorHint("新密码不符合规范");
        } else {
            // Both values are validated before anything is sent, so a bad password never leaves a
            // half-done rename. The flag and password must be set before updateUsername, because
            // the rename listener reads them.
            isBothModiyUsernameAndPassword = true;
            this.newPassword = newPassword;
            updateUsername(newUsername);
        }
    }

    private boolean isValidPassword(String password) {
        // Requires both the SDK rule and the UTF-8 check on the bytes in the platform default
        // charset.
        return Utility.isVaildPassword(password) && UnicodeHelper.isUTF8(password.getBytes());
    }

    private boolean isValidUsername(String username) {
        // Also rejects all-digit names: "123456" fails here even if the other two checks accept
        // it.
        return Utility.isVaildName(username) && UnicodeHelper.isUTF8(username.getBytes()) && !Utility.isPureNumber(username);
    }

    private OnModifyUsernameListener onModifyUsernameListener = new OnModifyUsernameListener() {
        @Override
        public void onModifyUsernameCompleted(boolean successed, String msg) {
            // A successful rename in a combined change goes straight on to the password, leaving
            // the flag true so the password listener knows the rename already happened.
            if (successed && isBothModiyUsernameAndPassword) {
                updataPassword(newPassword);
            } else {
                // Any other outcome ends the flow, so a failed rename in a combined change never
                // attempts the password.
                isBothModiyUsernameAndPassword = false;
                completeAccountInfoView.hideLoading();
                if (successed) {
                    completeAccountInfoView.onClose();
                    // SDK回调
                    UserSdkData.getInstance().onActionCallback(19, 0, null);
                } else {
                    completeAccountInfoView.showErrorHint(msg);
                    // SDK回调
                    UserSdkData.getInstance().onActionCallback(20, 0, msg);
                }
            }
        }

    };

    private OnSetPasswordListener onSetPasswordListener = new OnSetPasswordListener() {
        @Override
        public void onRequestStartSavePwd() {
            completeAccountInfoView.showLoading();
        }

        @Override
        public void onSavePwdCompleted(boolean successed, String msg) {
            completeAccountInfoView.hideLoading();
            if (successed) {
                completeAccountInfoView.onClose();
                // SDK回调
                UserSdkData.getInstance().onActionCallback(19, 0, null);
            } else {
                // In a combined change the rename has already succeeded. The view shows the new
                // name and hides the rename section, so only the password is retried.
                if (isBothModiyUsernameAndPassword) {
                    completeAccountInfoView.setUsername(UserData.getInstance().getUserName());
                    completeAccountInfoView.setModifyNameVisible(false);
                }

                completeAccountInfoView.showErrorHint(msg);
                // SDK回调
                UserSdkData.getInstance().onActionCallback(20, 0, msg);
            }
        }
    };
}
