/*
 * Changes a password using the old one. The constructor captures the user name, new password and
 * old password. update() passes them to a PasswordByOldPwd, registers this presenter as its
 * listener, then calls Save.
 */
package com.ct108.usersdk.presenter;

import android.content.Context;

import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.PasswordByOldPwd;

public class ModifyPasswordByOldPresenter implements OnSetPasswordListener {
    private Context context;
    private String userName, newPassword, oldPassword;

    public ModifyPasswordByOldPresenter(Context context, String userName, String newPassword, String oldPassword) {
        this.context = context;
        this.userName = userName;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    public void update() {
        // The old password and the listener are set before Save, so the request includes the old
        // password and its callbacks reach this presenter.
        PasswordByOldPwd passwordByOldPwd = new PasswordByOldPwd(context, userName, newPassword);
        passwordByOldPwd.setOldPwd(oldPassword);
        passwordByOldPwd.setOnSetPasswordListener(this);
        passwordByOldPwd.Save();
    }

    @Override
    public void onRequestStartSavePwd() {
    }

    @Override
    public void onSavePwdCompleted(boolean successed, String msg) {
    }
}
