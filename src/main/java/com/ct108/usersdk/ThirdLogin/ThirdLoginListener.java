/*
 * Receives the outcome of a third-party login: success with a data map, failure with a message, or
 * cancellation.
 */
package com.ct108.usersdk.ThirdLogin;

import java.util.HashMap;

public interface ThirdLoginListener {

    void onSucceed(HashMap<String, Object> data);

    void onFailed(String message);

    void onCancel();

}
