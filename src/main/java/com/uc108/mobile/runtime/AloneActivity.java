/*
 * Extends the game activity so each lifecycle and activity-result callback is also forwarded to
 * TcyPluginWrapper and, by reflection, to optional SDK classes. Every reflective lookup or call
 * failure is caught and dropped, so an absent SDK class is simply skipped. Destroying the activity
 * ends the whole process, and starting it resumes the GL surface view only when the task's top
 * activity is some other class.
 */
package com.uc108.mobile.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ct108.plugin.TcyPluginWrapper;

import java.lang.reflect.Method;
import java.util.List;

public class AloneActivity extends AppActivity {

	protected static String TAG = "AloneActivity";

	@Override
	public void onStop(){
		super.onStop();
		TcyPluginWrapper.onStop(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		TcyPluginWrapper.onResume(this);

		// Each reflective block has its own try, so a missing TcyFriendSDK does not stop
		// DeviceUtils from being notified.
		try {
			Class<?> clazz = Class
					.forName("org.cocos2dx.plugin.TcyFriendSDK");

			Method method = clazz.getMethod(
					"onResume", Context.class);

			method.invoke(clazz, this);
		} catch (Exception e) {
		}
		
		try {
			Class<?> clazz = Class
					.forName("com.uc108.mobile.library.mcagent.DeviceUtils");

			Method method = clazz.getMethod(
					"onResume");

			method.invoke(clazz);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		TcyPluginWrapper.onPause(this);

		try {
			Class<?> clazz = Class
					.forName("com.uc108.mobile.library.mcagent.DeviceUtils");

			Method method = clazz.getMethod(
					"onPause");

			method.invoke(clazz);
		} catch (Exception e) {
		}
		
	}
	
	@Override
	public void onDestroy(){
		// The base teardown, the plugin wrapper and the chat SDK all run before the process is
		// killed at the end of this method.
		super.onDestroy();
		TcyPluginWrapper.onDestroy(this);
		
		try {
			Class<?> clazz = Class
					.forName("com.ct108.socialGameChatSdk.SocialGameChatSdk");

			Method method = clazz.getMethod(
					"onDestroy", Context.class);

			method.invoke(clazz, this);
		} catch (Exception e) {
		}
		
		//退出游戏时强制杀掉进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void onStart(){
		super.onStart();
		TcyPluginWrapper.onStart(this);
		resumeGLSurfaceView();
	}
	
	@Override
	public void finish(){
		super.finish();
		TcyPluginWrapper.finish(this);
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		TcyPluginWrapper.onNewIntent(this, intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TcyPluginWrapper.onActivityResult(this, requestCode, resultCode, data);

		// The result reaches the wrapper first, then each optional SDK in turn; either SDK may be
		// absent without affecting the other.
		try {
			Class<?> clazz = Class
					.forName("org.cocos2dx.plugin.TcyFriendSDK");

			Method method = clazz.getMethod("onActivityResult", int.class,
					int.class, Intent.class);

			method.invoke(clazz, requestCode, resultCode, data);
		} catch (Exception e) {
		}
		
		try {
			Class<?> clazz = Class
					.forName("com.ct108.socialGameChatSdk.SocialGameChatSdk");

			Method method = clazz.getMethod("onActivityResult", int.class,
					int.class, Intent.class);

			method.invoke(clazz, requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		TcyPluginWrapper.onRestart(this);
	}
	
	//判断栈顶的activity是否不是当前activity
	private boolean isStartSdkActivty() {
		// Starts true, so any top activity whose class name differs from this one (ignoring case)
		// counts as another activity.
		boolean isSdkActivity = true;
		
		String className = this.getClass().getName();
		
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is requested, and get(0) expects that list to be non-empty.
		List<ActivityManager.RunningTaskInfo> runtaskInfos = activityManager.getRunningTasks(1);  
		
		if (runtaskInfos.get(0).topActivity.getClassName().equalsIgnoreCase(className)) {
			isSdkActivity = false;
		}
		
		return isSdkActivity;
	}
	
	private void resumeGLSurfaceView() {
		// Example: if this class is already on top, nothing happens here; exceptions from the
		// view's onResume are printed and ignored.
		if (isStartSdkActivty()) {
			try {
				if (mGLSurfaceView != null) {
					mGLSurfaceView.onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
