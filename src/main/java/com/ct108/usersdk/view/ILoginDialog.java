/*
 * Login dialog operations: close, show verify-code input, toasts and error text, stop loading,
 * report visibility, and open registration, mobile-login, password-recovery or activation dialogs.
 */
package com.ct108.usersdk.view;

public interface ILoginDialog {
    void close();

    void showVerifyCodeLayout();

    void toast(String message);

    void goMobileRegisterHintDialog();

    void goMobileLoginHintDialog();

    void goFindPassWordHintDialog();

    void goActivateDialog(String activeUrl);

    void showLoginAlertDialog();

    void showErrorText(String str);

    void hideLoginLoading();

    boolean isShowDialog();
}
