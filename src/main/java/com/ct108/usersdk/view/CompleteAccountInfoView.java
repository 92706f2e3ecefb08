/*
 * Screen operations for completing account info: toggle the name and password editors, show the
 * username, toasts, error hints and a loading indicator.
 */
package com.ct108.usersdk.view;

public interface CompleteAccountInfoView {
    void onClose();

    void setModifyNameVisible(boolean visible);

    void setModifyPasswordVisible(boolean visible);

    void setUsername(String name);

    void showToast(String str);

    void showErrorHint(String str);

    void hideErrorHint();

    void showLoading();

    void hideLoading();
}
