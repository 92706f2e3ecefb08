/*
 * Registration dialog hooks: close, show or hide loading, display error text.
 */
package com.ct108.usersdk.view;

public interface IRegisterDialog {
    void close();
    
    void showLoading();
    
    void setTextError(String error);
    
    void hideLoading();
}
