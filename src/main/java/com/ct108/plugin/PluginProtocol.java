/*
 * Forms the base class that each login or payment plugin extends. Required operations are
 * abstract; optional ones default to doing nothing, returning null, or reporting true. Payment
 * flows through it twice. startPay by default asks TcyPlugin to create the trade. The
 * OrderCreateCallback passed in then either calls OnPayOrder with the order data or calls
 * onCreateTradeFailed. pluginContext is set by AppProtocol before login, silent login and account
 * switch.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.plugin.callback.OrderCreateCallback;

import java.util.HashMap;
import java.util.Hashtable;

public abstract class PluginProtocol {
	/**
	 * Each plugin instance gets its own context object, but its state lives in the shared
	 * AppDataCenter.
	 */
	public PluginContext pluginContext = new PluginContext();
	
	public abstract void InitInActivity(Context activity, ConfigInfo config);
	public abstract void InitInStartActivity(Activity activity, ConfigInfo config);
	public void InitInApplication(Context activity){
		
	}
	
	public abstract void destroy();
	
	public abstract void login(); 
	
	public void silentLogin(){}//免登录操作
	
	public void startPay(Hashtable<String,String> payInfo, OrderCreateCallback orderCallback){
		// The callback is the caller's; from AppProtocol it is orderCreateCallback, which leads
		// back to OnPayOrder or onCreateTradeFailed.
		TcyPlugin.getInstance().CreatePayTrade(payInfo, orderCallback);
	}
	
	public abstract void OnPayOrder(Hashtable<String, String> payInfo);//用以调起支付相关api
	
	public abstract void logout();
	
	public abstract void modifyName();//修改帐号
	
	public abstract void accountSwitch();//帐号切换
	
	public abstract String getUserName();
	
	public abstract String getUserId();
	
	public abstract String getSessionID();
	
	public abstract boolean isLogined();
	
	public abstract void moreGame();
	
	public abstract boolean isMusicEnabled();
	
	public abstract void waitingForExit(LogoutCallback callback); //退出操作前提供弹出窗口, callback

	public static interface AntiQueryCallback{
		public void onCallback(int code);
	}
	
	public void antiAddictionQuery(AntiQueryCallback callback){}
	
	public static interface RealNameRegisterCallback{
		public void onCallback();
	}
	
	public void realNameRegister(RealNameRegisterCallback callback){}
	
	public void enterPlatform(){}
	
	public void modifyPassword(){}
	
	public void bindunbindPhone(){}

	public void unbindPhone(){}

	public void modifySex(){}
	
	public String getLoginExtraUrl(){
		return null;
	}
	
	public HashMap<String, String> getPayExtraUrl(){
		return null;
	}
	
	public void openMobileLogin(){}

	public void modifyMobileLogin(){}

	public void verifybindLogin(){}
	
	/**
	 * Shows a long toast on the top context only when there is one and the message is non-empty.
	 * Otherwise it stays silent.
	 */
	public void onCreateTradeFailed(String errorMsg){
		Context context = TcyPluginWrapper.getTopContext();
		if(context!=null && errorMsg!=null && !errorMsg.equals("")){
			Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The result code is dropped by default; subclasses can override this to use it.
	 */
	public void onCreateTradeFailed(int resultCode, String err){
		onCreateTradeFailed(err);
	}
	
	public boolean isAccountInfoCompleted(){
		return true;
	}
	
	public void completeAccountInfo(){}
	
	public boolean isNeedToReturnPayResultToServer(){
		return true;
	}
}
