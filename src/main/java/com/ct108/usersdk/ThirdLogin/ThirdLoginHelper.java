/*
 * Resolves third-party login ways from the SDK config and runs a login with one of them. The
 * config's login-way array is parsed into ThirdLoginWay entries keyed by ID, and the class named
 * by a way's "method" is instantiated by reflection as a ThirdLoginMethod. login() either drives
 * that method directly, for the WeChat ID, or launches ThirdLoginActivity and waits for its
 * broadcast. The instance's receiver turns that broadcast into one listener call and then
 * unregisters itself. Every lookup parses the config again, so nothing is cached here.
 */
package com.ct108.usersdk.ThirdLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.user.UserResultStatus;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdLoginHelper {

    private Context context;

    private int thirdLoginID;

    private ThirdLoginListener thirdLoginListener;

    private static final int LOGIN_QQ_ID = 1;
    /**
     * ID 11 is the only way whose method runs in the caller's context rather than inside
     * ThirdLoginActivity.
     */
    private static final int LOGIN_WECHAT_ID = 11;

    public static final String THIRD_LOGIN_BROADCASTRECEIVER_NAME = ".ThirdLogin";
    public static final String THIRD_TYPE = "ThirdType";

    public ThirdLoginHelper(Context context, int thirdLoginID){

        this.context = context;
        this.thirdLoginID = thirdLoginID;
    }

    private void initBroadcastReceiver(){

        IntentFilter filter = new IntentFilter();
        filter.addAction(this.context.getPackageName() + ThirdLoginHelper.THIRD_LOGIN_BROADCASTRECEIVER_NAME);
        // From API 33 a dynamically registered receiver must declare whether it is exported; it is
        // kept private here. Before that, only senders holding the app's signature permission
        // (the manifest's) reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            this.context.registerReceiver(broadcastReceiver, filter,
                    this.context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void login(ThirdLoginListener listener){

        if (this.thirdLoginID == LOGIN_WECHAT_ID) {

            // For ID 11 the listener goes straight to the method and no receiver is registered.
            ThirdLoginMethod thirdLoginMethod = getThirdLoginMethodInstance(this.context, this.thirdLoginID);
            if (thirdLoginMethod == null) {
                onCallback(UserResultStatus.Failed, "登录插件不存在", null);
            }
            else {
                thirdLoginMethod.login(listener);
            }
        }
        else {

            // The listener is stored and the receiver registered before the activity starts, so
            // the result broadcast has somewhere to land.
            thirdLoginListener = listener;
            initBroadcastReceiver();
            Intent intent = new Intent(context, ThirdLoginActivity.class);
            intent.putExtra(ThirdLoginHelper.THIRD_TYPE, this.thirdLoginID);
            context.startActivity(intent);
        }
    }

    /**
     * 0 maps to onSucceed with the data, UserResultStatus.Cancelled to onCancel, and anything
     * else, including the receiver's default of -1, to onFailed with the message. Unregistering
     * after the call means each registration handles exactly one result.
     */
    private void onCallback(int result, String message, HashMap<String, Object> data){

        if (thirdLoginListener != null) {

            if (result == 0) {
                thirdLoginListener.onSucceed(data);
            }
            else if (result == UserResultStatus.Cancelled) {
                thirdLoginListener.onCancel();
            }
            else {
                thirdLoginListener.onFailed(message);
            }
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Returns null when the ID is not configured, or when loading the class, finding its public
     * (Context) constructor, instantiating it or casting it fails; the exception is only printed.
     * The named class must extend ThirdLoginMethod.
     */
    public static ThirdLoginMethod getThirdLoginMethodInstance(Context context, int thirdLoginID){

        ThirdLoginMethod thirdLoginMethod = null;

        ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(thirdLoginID);
        if (thirdLoginWay == null) {
            thirdLoginMethod = null;
        }
        else {
            try{
                Class<?> clas = Class.forName(thirdLoginWay.getMethod());
                Constructor<?> constructor = clas.getConstructor(Context.class);
                thirdLoginMethod = (ThirdLoginMethod)constructor.newInstance(context);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return thirdLoginMethod;
    }

    /**
     * Any exception discards the whole map and returns null rather than a partial map. Entries
     * that share an id overwrite earlier ones, and an entry whose "id" cannot be read is stored
     * under 0.
     */
    public static HashMap<Integer, ThirdLoginWay> getThirdLoginWays(){

        HashMap<Integer, ThirdLoginWay> thirdLoginWays = null;

        try {
            thirdLoginWays = new HashMap<Integer, ThirdLoginWay>();
            JSONArray loginWays = ConfigReader.getInstance().getLoginWays();
            for (int i = 0; i < loginWays.length(); i++) {
                JSONObject jsonObject = (JSONObject)loginWays.get(i);
                ThirdLoginWay thirdLoginWay = new ThirdLoginWay(jsonObject);
                thirdLoginWays.put(thirdLoginWay.getID(), thirdLoginWay);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            thirdLoginWays = null;
        }

        return thirdLoginWays;
    }

    /**
     * Returns null both when the config cannot be read and when the ID is not in it.
     */
    public static ThirdLoginWay getThirdLoginWayByID(int thirdLoginID){

        HashMap<Integer, ThirdLoginWay> thirdLoginWays = ThirdLoginHelper.getThirdLoginWays();
        if (thirdLoginWays == null) {
            return null;
        }
        else {
            return thirdLoginWays.get(thirdLoginID);
        }
    }

    /**
     * Returns false when no method can be built; otherwise the method's own isSupported decides.
     */
    public static boolean isThirdLoginWaySupported(Context context, int thirdLoginID){

        ThirdLoginMethod thirdLoginMethod = ThirdLoginHelper.getThirdLoginMethodInstance(context, thirdLoginID);
        if (thirdLoginMethod == null) {
            return false;
        }
        else {
            return thirdLoginMethod.isSupported();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing "result" extra defaults to -1, which onCallback treats as a failure.
            int result = intent.getIntExtra("result", -1);
            String message = intent.getStringExtra("Message");

            HashMap<String, Object> data = null;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The unchecked cast expects the HashMap that ThirdLoginActivity put under
                // "hashmap".
                Serializable serializable = bundle.getSerializable("hashmap");
                if (serializable != null) {
                    data = (HashMap<String, Object>)serializable;
                }
            }
            onCallback(result, message, data);
        }
    };
}
