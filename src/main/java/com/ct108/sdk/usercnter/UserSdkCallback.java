/*
 * Turns completion reports from the user-center action layer into listener events. onCompleted
 * receives an action ID, a result code and a message, picks an event constant from the action ID
 * and usually from whether the result is 0, and forwards it through the TcyListenerWrapper
 * singleton. Most failure events carry a one-entry status table built by getStatusCodeData, while
 * success events pass null extra data. Action IDs that are not listed are dropped without any
 * callback, and no state is kept between calls.
 */
package com.ct108.sdk.usercnter;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.usercenter.ActionCallback;

import java.util.Hashtable;

public class UserSdkCallback implements ActionCallback {

    // Maps user-center action results to plugin callback codes
    @Override
    public void onCompleted(int ActionID, int result, String msg) {
        // For most IDs, a result of 0 selects the success event and any other value selects the
        // failure event.
        switch (ActionID) {
            case 1:
                // For login (ID 1), 0 is success and UserResultStatus.Cancelled becomes a cancel
                // event; the cancel test has to come before the general else, or a cancel would be
                // reported as a failure.
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_SUCCESSED, msg, null);

                } else if (result == UserResultStatus.Cancelled) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_CANCALED, msg, getStatusCodeData(result));

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, msg, getStatusCodeData(result));
                }
                break;
            case 2:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYSEX_SUCCESS, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYSEX_FAILED, msg, getStatusCodeData(result));
                }
                break;
            case 3:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_SUCCESS, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYNAME_FAILED, msg, getStatusCodeData(result));
                }
                break;
            // IDs 4, 5, 6 and 18 all report through the same password-change success and failure
            // events, so a listener cannot tell them apart by the event code.
            case 4:
            case 5:
            case 6:
            case 18:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_SUCCESS, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYPASSWORD_FAILED, msg, getStatusCodeData(result));
                }
                break;
            case 7:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.BINDMOBILE_SUCCEES, msg, null);

                } else {
                    TcyListenerWrapper
                            .getInstance()
                            .onCallback(TcySDKListener.BINDMOBILE_FAILED, msg, getStatusCodeData(result));
                }
                break;
            case 8:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UNBINDMOBILE_SUCCEES, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UNBINDMOBILE_FAILED, msg, getStatusCodeData(result));
                }
                break;
            case 10:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REGISTER_SUCCEES, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REGISTER_FAILED, msg, getStatusCodeData(result));
                }
                break;
            // ID 11 ignores result and always raises the customer-service click event with the
            // message.
            case 11:
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.CLICK_CUSTOMERSERVICE, msg, null);
                break;
            case 16:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_BIRTHDAY_SUCCEES, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_BIRTHDAY_FAILED, msg, getStatusCodeData(result));
                }
                break;
            case 17:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_AREA_SUCCEED, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UPDATE_AREA_FAILED, msg, getStatusCodeData(result));
                }
                break;
            // IDs 19, 20 and 21 each map to one fixed event whatever the result is; only 20
            // forwards msg, and none of them attach status data.
            case 19:
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.COMPLETE_ACCOUNT_INFO_SUCCEED, null, null);
                break;
            case 20:
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.COMPLETE_ACCOUNT_INFO_FAILED, msg, null);
                break;
            case 21:
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.COMPLETE_ACCOUNT_INFO_CANCELLED, null, null);
                break;
            case 22:
                if (result == 0) {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.SILENT_LOGIN_SUCCEED, msg, null);

                } else {
                    TcyListenerWrapper.getInstance().onCallback(TcySDKListener.SILENT_LOGIN_FAILED, msg, getStatusCodeData(result));
                }
                break;
            // Any other ID, such as 9, 12 to 15, or anything above 22, produces no callback at
            // all.
            default:
                break;
        }
    }

    /**
     * The single key "StatusCode" holds the code as a decimal string, so a code of -3 gives
     * {"StatusCode"="-3"}. A new table is built on every call, so each event gets its own.
     */
    private Hashtable<String, String> getStatusCodeData(int code){
        Hashtable<String, String> statusCodeData = new Hashtable<String, String>();
        statusCodeData.put("StatusCode",code+"");
        return  statusCodeData;
    }

}
