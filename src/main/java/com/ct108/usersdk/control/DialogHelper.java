/*
 * Opens a user dialog by mode name. It takes Ct108Sdk's top context, posts to that Activity's UI
 * thread, and lets ReflectionHelper run the UserCenter handler for the mode with an optional
 * argument map. LoginByUserinfo puts the credentials in the map under "UserName" and "Password".
 */
package com.ct108.usersdk.control;

import android.app.Activity;
import android.util.Log;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.usersdk.commom.DialogModeString;

import java.util.HashMap;

public class DialogHelper {
    public static void showUserDialog(final String dialogMode) {
        showUserDialog(dialogMode, null);
    }

    public static void showUserDialog(final String dialogMode,
            final HashMap<String, Object> map) {
        // The top context must be an Activity; any other Context makes this cast throw.
        final Activity context = (Activity)Ct108Sdk.getTopContext();
        if (context == null) {
            Log.d("Ct108UserSDK", "未初始化SDK");
        } else {
            // Posting to the UI thread lets callers on any thread open a dialog, because the
            // handler then always runs on the main thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReflectionHelper.OnExecuteUserActivity(context, dialogMode,
                            map);
                }
            });
        }
    }

    public static void LoginByUserinfo(String username, String password) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("UserName", username);
        map.put("Password", password);
        DialogHelper.showUserDialog(DialogModeString.DIALOG_USER_LOGINBYUSERINFO,
                map);
    }
}
