/*
 * Dialog hooks: close, show by type string, report an error, stop loading.
 */
package com.ct108.usersdk.view;

public interface IModifyPasswordAndUserNameDialog {

    void close();

    void showDialog(String type);

    void showErrorMsg(String msg);

    void hideLoading();

}
