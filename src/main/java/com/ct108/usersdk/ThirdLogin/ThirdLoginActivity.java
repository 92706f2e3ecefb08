/*
 * Hosts a third-party login inside its own activity. It reads the login-way ID from its launch
 * intent, builds the matching ThirdLoginMethod through ThirdLoginHelper and starts the login
 * straight away in onCreate. The outcome goes back as a broadcast limited to this package, after
 * which the activity closes itself. Every lifecycle callback, plus onActivityResult, onNewIntent,
 * finish and onConfigurationChanged, is forwarded to the login method after the superclass call.
 * ThirdLoginHelper registers the receiver for the broadcast before it launches this activity.
 */
package com.ct108.usersdk.ThirdLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;
import com.ct108.sdk.user.UserResultStatus;

public class ThirdLoginActivity extends Activity{

    /**
     * This is null when the intent's ID is not configured or the class could not be created, which
     * is why every forwarder checks it first.
     */
    private ThirdLoginMethod thirdLoginMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // login() runs only after the method has already received onCreate.
        this.initThirdLoginMethod();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onCreate(savedInstanceState);
        }
        this.login();
    }

    private void initThirdLoginMethod(){

        // A missing extra defaults to 0, which resolves to a method only if the config has a way
        // with ID 0.
        int thirdLoginID = getIntent().getIntExtra(ThirdLoginHelper.THIRD_TYPE, 0);
        this.thirdLoginMethod = ThirdLoginHelper.getThirdLoginMethodInstance(this, thirdLoginID);
    }

    private void login(){

        if (this.thirdLoginMethod == null) {
            // Even with no method, the activity broadcasts a failure and finishes, so the waiting
            // helper still receives a result.
            onSendBroadcast(UserResultStatus.Failed, "登录插件不存在");
        }
        else {
            this.thirdLoginMethod.login(new ThirdLoginListener() {
                @Override
                public void onSucceed(HashMap<String, Object> hashMap) {
                    onSendBroadcast(0, null, hashMap);
                }
                @Override
                public void onFailed(String message) {
                    onSendBroadcast(UserResultStatus.Failed, message);
                }
                @Override
                public void onCancel() {
                    // Cancellation is sent as UserResultStatus.Cancelled with no message, and the
                    // helper's receiver maps that to onCancel.
                    onSendBroadcast(UserResultStatus.Cancelled, null);
                }
            });
        }
    }

    private void onSendBroadcast(int result, String message){

        onSendBroadcast(result, message, null);
    }

    /**
     * The action is "<package>.ThirdLogin", which matches the filter ThirdLoginHelper registers.
     * "result" is always set, while "Message" and the "hashmap" bundle are added only when they
     * are non-null.
     */
    private void onSendBroadcast(int result, String message, HashMap<String, Object> data){

        Intent intent = new Intent();
        intent.setAction(getPackageName() + ThirdLoginHelper.THIRD_LOGIN_BROADCASTRECEIVER_NAME);
        // deliver the login result only to this app's receiver
        intent.setPackage(getPackageName());
        intent.putExtra("result", result);
        if (message != null) {
            intent.putExtra("Message", message);
        }
        if (data != null) {
            Bundle bundle = new Bundle();
            // The whole result map crosses the broadcast as a Serializable HashMap, so its values
            // must be serializable as well.
            bundle.putSerializable("hashmap", data);
            intent.putExtras(bundle);
        }
        sendBroadcast(intent);
        // Closing here also runs the overridden finish(), which forwards to the login method.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onNewIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onPause();
        }
    }

    /**
     * Forwarding happens after super.finish(), both on the broadcast path and whenever finish is
     * called elsewhere.
     */
    @Override
    public void finish() {
        super.finish();
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.thirdLoginMethod != null) {
            this.thirdLoginMethod.onConfigurationChanged(newConfig);
        }
    }
}
