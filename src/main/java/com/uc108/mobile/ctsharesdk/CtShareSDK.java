/*
 * Static entry point for sharing. init records the context, reads usability and a plugin class
 * name from ShareJsonReader, and loads that class as the CtShareMethod. share checks that WeChat
 * is installed, registers the WeChat broadcast receiver and listener, and forwards only the three
 * WeChat platform IDs to the plugin. Refusals are reported through onError with code -1 rather
 * than thrown.
 */
package com.uc108.mobile.ctsharesdk;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.CtShareWechatSDKTools;
import com.uc108.mobile.ctsharesdk.tools.ShareJsonReader;
import com.uc108.mobile.ctsharesdk.tools.Utils;

import java.util.HashMap;

/**
 * 分享SDK
 * 
 */
public class CtShareSDK {
	private static Context applicationContext;
	private static CtShareMethod ctShareMethod;
	
	public static boolean isInited = false;
	protected static boolean shareUsable = false;
	
	/**
	 * 初始化
	 * @param context 上下文
	 */
	public static void init(Context context){
		if(!isInited){
			//获取上下文
			applicationContext = context;
			// shareUsable and applicationContext stay set if plugin loading fails below; only
			// isInited is reset, so a later init call retries.
			shareUsable = ShareJsonReader.getInstance().isUsable();
			isInited = true;
			
			try {
				String classname = ShareJsonReader.getInstance().getSharePlugin();
				//按配置的类名加载分享平台实现
				ctShareMethod = (CtShareMethod) Class.forName(classname).newInstance();
				//初始化分享平台
				ctShareMethod.init(context);
			} catch (Exception e) {
				isInited = false;
				e.printStackTrace();
			}
		}
		
	}
	public static Context getApplicationContext(){
		return applicationContext;
	}	
	/**
	 * 判断该渠道分享是否可用
	 */
	public static boolean isShareUsable(){
		return shareUsable;
	}	

	public static void share(int platformID, boolean isSSO,
			HashMap<Object, Object> map, CtShareListener ctShareListaner) {
		// The install check comes first, so without WeChat the listener gets "not installed" even
		// for an unsupported platform ID.
		if(!Utils.checkApkExist(applicationContext, "com.tencent.mm")){
			ctShareListaner.onError(-1, "未安装微信");
		}else{
			// The receiver and listener are set before the platform and init checks, so they
			// change even when the share is refused below.
			CtShareWechatSDKTools.registerBroadcastReceiver(applicationContext);
			CtShareWechatSDKTools.setListener(ctShareListaner);
			if(platformID == CtPlatform.TCY_WECHAT_ID || platformID == CtPlatform.TCY_WECHATMOMENTS_ID 
					|| platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID){
				if(isInited){
					ctShareMethod.share(platformID, isSSO, map, ctShareListaner);
				}else {
					ctShareListaner.onError(-1, "分享模块初始化失败");
				}
			}else{			
				ctShareListaner.onError(-1, "不存在该分享方式");
			}
		}
				
	}	
	
	public static boolean isSupport(int platformID){
		
		if(platformID == CtPlatform.TCY_WECHAT_ID || platformID == CtPlatform.TCY_WECHATMOMENTS_ID 
				|| platformID == CtPlatform.TCY_WECHAT_FAVORITE_ID){
			// False if init never loaded a plugin, because ctShareMethod is still null.
			return ctShareMethod != null && ctShareMethod.isSupport(platformID);
		}else{			
			return false;
		}
	}	

}
