package com.ct108.sdk.usercnter;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.usercenter.ActionCallback;

import java.util.Hashtable;

public class UserSdkCallback implements ActionCallback {

    // Maps user-center action results to plugin callback codes
    @Override
    public void onCompleted(int ActionID, int result, String msg) {
        // Every action maps to a success code and a failure code; the failure call carries the raw
        // result as a "StatusCode" entry.
        switch (ActionID) {
            case 1:
                // For action 1, result -4 gets its own code, 3, apart from the generic failure
                // code 2.
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(1, msg, null);

                } else if (result == -4) {
                    TcyListenerWrapper.getInstance().onCallback(3, msg, getStatusCodeData(result));

                } else {
                    TcyListenerWrapper.getInstance().onCallback(2, msg, getStatusCodeData(result));
                }
                break;
            case 2:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(20, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(21, msg, getStatusCodeData(result));
                }
                break;
            case 3:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(18, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(19, msg, getStatusCodeData(result));
                }
                break;
            // Actions 4, 5, 6 and 18 share one pair of callback codes, 22 and 23.
            case 4:
            case 5:
            case 6:
            case 18:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(22, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(23, msg, getStatusCodeData(result));
                }
                break;
            case 7:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(27, msg, null);

                } else {
                    TcyListenerWrapper
                            .getInstance()
                            .onCallback(28, msg, getStatusCodeData(result));
                }
                break;
            case 8:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(29, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(30, msg, getStatusCodeData(result));
                }
                break;
            case 10:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(24, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(25, msg, getStatusCodeData(result));
                }
                break;
            // Action 11 always reports code 26 whatever the result, so a failure there is
            // indistinguishable from success.
            case 11:
                TcyListenerWrapper.getInstance().onCallback(26, msg, null);
                break;
            case 16:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(37, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(38, msg, getStatusCodeData(result));
                }
                break;
            case 17:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(39, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(40, msg, getStatusCodeData(result));
                }
                break;
            // Actions 19 and 21 drop the message and pass null for both message and data.
            case 19:
                TcyListenerWrapper.getInstance().onCallback(41, null, null);
                break;
            case 20:
                TcyListenerWrapper.getInstance().onCallback(42, msg, null);
                break;
            case 21:
                TcyListenerWrapper.getInstance().onCallback(43, null, null);
                break;
            case 22:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(44, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(45, msg, getStatusCodeData(result));
                }
                break;
            // Action IDs not listed, such as 9 or 12 to 15, produce no callback at all.
            default:
                break;
        }
    }

    /**
     * Wraps the result code as a string, for example -4 becomes {"StatusCode": "-4"}.
     */
    private Hashtable<String, String> getStatusCodeData(int code){
        Hashtable<String, String> statusCodeData = new Hashtable<String, String>();
        statusCodeData.put("StatusCode",code+"");
        return  statusCodeData;
    }

}
