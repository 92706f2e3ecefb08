/*
 * Base class for a pluggable third-party login, created by reflection through a public constructor
 * that takes a Context. Subclasses supply their way ID, a support check and the login itself. The
 * lifecycle hooks do nothing unless overridden, and ThirdLoginActivity calls them when the login
 * runs there.
 */
package com.ct108.usersdk.ThirdLogin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ThirdLoginMethod {

    private Context context;

    public abstract int getThirdLoginWayID();

    public abstract boolean isSupported();

    public abstract void login(ThirdLoginListener thirdLoginListener);

    public ThirdLoginMethod(Context context){

        this.context = context;
    }

    protected Context getContext() {

        return this.context;
    }

    /**
     * The app ID is looked up by this method's own way ID, giving null when that ID is not
     * configured.
     */
    protected String getAppID(){

        ThirdLoginWay thirdLoginWay = ThirdLoginHelper.getThirdLoginWayByID(this.getThirdLoginWayID());
        return thirdLoginWay == null ? null : thirdLoginWay.getAppID();
    }

    public void onCreate(Bundle savedInstanceState){

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    public void onStart(){

    }

    public void onRestart(){

    }

    public void onResume(){

    }

    public void onNewIntent(Intent intent){

    }

    public void onStop(){

    }

    public void onDestroy(){

    }

    public void onPause(){

    }

    public void finish(){

    }

    public void onConfigurationChanged(Configuration newConfig){

    }
}
