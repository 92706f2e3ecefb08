/*
 * Runs registration through Register and shows the result on the registration dialog. The first
 * two overloads set this presenter as RegisterCompleted and call chooseRegister. The mobile
 * overload instead passes the verify code and this presenter to handlerMobileReg. On success it
 * toasts, logs in through UserData.onLogin and closes the dialog through onDestroy; on failure it
 * shows the message or a default.
 */
package com.ct108.usersdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.RegisterCompleted;
import com.ct108.usersdk.logic.Register;
import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.usersdk.view.IRegisterDialog;

import java.util.HashMap;

public class RegisterPersenter implements RegisterCompleted {
    private Context context;
    private IRegisterDialog iRegisterDialog;

    public RegisterPersenter(Context context, IRegisterDialog iRegisterDialog) {
        this.context = context;
        this.iRegisterDialog = iRegisterDialog;
    }

    public void register() {
        Register register = new Register(context);
        register.setRegisterCompleted(this);
        register.chooseRegister();
    }

    public void register(String userName, String password) {
        Register register = new Register(context, userName, password);
        register.setRegisterCompleted(this);
        register.chooseRegister();
    }

    public void register(String phoneNumber, String password, String verifyCode) {
        Register register = new Register(context, phoneNumber, password);
        register.handlerMobileReg(verifyCode, this);
    }

    @Override
    public void onRegisterSucceed(String userName, String password) {
        iRegisterDialog.hideLoading();
        Ct108Toast.makeText(context, "恭喜你，注册成功", Toast.LENGTH_LONG).show();
        // The registration spinner was just hidden; this new one covers the automatic login that
        // follows.
        iRegisterDialog.showLoading();
        UserData.onLogin(context, new MCallBack() {
            @Override
            public void onCompleted(int succeedType, String msg, HashMap<String, Object> hashMap) {
                iRegisterDialog.hideLoading();
                onDestroy();
            }
        });
    }

    @Override
    public void onRegisterFailed(String errorMessage) {
        iRegisterDialog.hideLoading();
        // Used when errorMessage is null or empty, so the error text is never blank.
        String error = "未知错误";
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            error = errorMessage;
        }
        iRegisterDialog.setTextError(error);
    }

    @Override
    public void onDestroy() {
        iRegisterDialog.close();
    }
}
