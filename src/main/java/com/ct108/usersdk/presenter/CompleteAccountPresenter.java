/*
 * Contract for the screen that lets a user complete an account by renaming it, setting a password,
 * or doing both.
 */
package com.ct108.usersdk.presenter;

public interface CompleteAccountPresenter {
    void initView();

    void updateUsername(String newUsername);

    void updataPassword(String newPassword);

    void updateUsernameAndPassword(String newUsername, String newPassword);
}
