/*
 * Holds process-wide static state for the SDK: the application context, a top context, and an init
 * flag. Both Init overloads run a one-time setup, guarded by isInited, that initializes the user
 * library, the plugin (via reflection) and the cached user list, but only in the app's main
 * process. After that, every Init call pushes the debug flag, app id, IP, group id and device
 * identifiers into AppDataCenter and sends a broadcast. getContext and getTopContext return null
 * until Init has run.
 */
package com.ct108.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.Utility;
import com.uc108.mobile.ctdatacenter.constant.HardInfo;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserApi;

import java.lang.reflect.Method;

public class Ct108Sdk {
	static Context context;
	static Context activity;
	static boolean isInited = false;
	
	public static synchronized void Init(Context _context,boolean isDebug){
		init(_context);
		initAppData(isDebug);
	}
	
	/**
	 * Same as the overload above, except the debug flag is read from ConfigReader.
	 */
	public static synchronized void Init(Context _context){
		init(_context);
		initAppData(ConfigReader.getInstance().isDebug());
	}
	
	private static void init(Context _context){
		if(!isInited){
			// The flag and context are set before the process check, so in a secondary process the
			// context is still stored and the setup is never retried.
			isInited = true;
			context = _context;
			
			// An empty name, returned when no running process matches, fails the comparison below,
			// so the main-process setup is skipped.
			String processName = getCurProcessName(context);
			
			// 只在主进程中初始化
			if(processName.equals(context.getPackageName())){
				// 初始化用户
				UserApi.init(context);
				// 初始化application
				InitApplication();
				// 初始化Ct108登录用户信息
				Ct108UserUtils.init();
			}
		}
	}
	
	/**
	 * getContext() is non-null here, because init has already set isInited.
	 */
	private static void initAppData(boolean isDebug){
		AppDataCenter.getInstance().setDebug(isDebug);
		AppDataCenter.getInstance().setAppID(ConfigReader.getInstance().getAppID());
		AppDataCenter.getInstance().setUserIP(Utility.getIpAddress(getContext()));
		AppDataCenter.getInstance().setGroupID(ConfigReader.getInstance().getDownGroupId());
		HardInfo hardInfo = new HardInfo();
		hardInfo.setImei(Utils.getImei());
		hardInfo.setImsi(Utils.getImsi());
		hardInfo.setWifiID(Utils.getWifiId());
		hardInfo.setSystemId(Utils.getSystemId());
		hardInfo.setSimSerialNumber(Utils.getSimSerialNumber());
		
		AppDataCenter.getInstance().setHardInfo(hardInfo);
		
		 // The broadcast is sent on every Init call, not just the first.
		 Intent intent = new Intent("com.uc108.mobile.cttransformer"); 
		 intent.putExtra("StartTransform", ""); 
		 context.sendBroadcast(intent);
	}
	
	/**
	 * No init check is made here, but getTopContext still returns null until Init has run.
	 */
	public static void setTopContext(Context _activity){
		activity = _activity;
	}
	
	private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();  
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager  
                .getRunningAppProcesses()) {  
            // Finds this process by matching its pid against the running app processes.
            if (appProcess.pid == pid) {  
                return appProcess.processName;  
            }  
        }
        return "";
    }
	
	/**
	 * 通过反射调用TcyPlugin插件的InitInApplication
	 */
	private static void InitApplication(){
		// Any failure along the reflection chain, including a missing class or method, is printed
		// and swallowed, so Init continues without the plugin setup.
		try {
			Class clazz = Class.forName("com.ct108.plugin.TcyPlugin");
			Method m_getInstance = clazz.getDeclaredMethod("getInstance");
			// getInstance is static, so the receiver passed to invoke is ignored.
			Object instance = m_getInstance.invoke(clazz);
			
			Method m_Plugin = clazz.getDeclaredMethod("getPlugin");
			Object plugin = m_Plugin.invoke(instance);
			
			Class clazzPlugin = Class.forName("com.ct108.plugin.PluginProtocol");
			Method m_init = clazzPlugin.getDeclaredMethod("InitInApplication", new Class[]{Context.class});
			
			m_init.invoke(plugin, context);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized like Init, so a caller never observes the context while Init is running.
	 */
	public static synchronized Context getContext() {
		if(!isInited) return null;
		return context;
	}

	public static synchronized Context getTopContext() {
		if(!isInited) return null;
		return activity;
	}
}
