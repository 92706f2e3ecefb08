/*
 * Static entry point for the game. init registers the listener and activity on every call and
 * resets the recommender. Only the first init stores the context, creates the main-thread Handler
 * and initializes the plugin and the user SDK callback. Lifecycle calls forward to
 * TcyPluginActivityWrapper, and onResume also refreshes the top context that TcyPlugin uses for
 * dialogs and device info.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.usercnter.UserSdkCallback;
import com.ct108.usersdk.commom.UserSdkData;

import java.util.Hashtable;

/**
 * SDK 功能入口，每一个SDK使用时通过该类进行访问
 */
public class TcyPluginWrapper {
    private static final String TAG = "PluginWrapper";
    /**
     * Reset to null on every init, then taken from the RecommenderID argument when it is present.
     */
    public static String recommenderid;// 游戏推荐人
    /**
     * Set by the first init and by each onResume, so it follows the most recently resumed
     * activity.
     */
    protected static Context topContext = null;
    // 游戏主GliView
    protected static GLSurfaceView sGLSurfaceView = null;
    /**
     * Created in the first init with new Handler(), which binds to the calling thread's Looper, so
     * runOnMainThread posts to whichever thread ran init.
     */
    protected static Handler sMainThreadHandler = null;
    /**
     * Nothing in this class clears it, so later init calls in the process skip setup even after
     * onDestroy.
     */
    private static boolean isInit = false;

    /**
     * 同步该接口，初始化SDK
     *
     * @param context   函数调用上下文
     * @param _listener 回调接口，在调用插件时执行的成功/失败将回调该接口，游戏需实现该接口，
     *                  来自适应不同的回调情况。
     * @return 空
     */
    public synchronized static void init(Context context, TcySDKListener _listener) {
        // Passing null args clears any recommender set by an earlier call.
        init(context, _listener, null);
    }

    /**
     * 建议调用这里init接口
     *
     * @param context
     * @param _listener
     * @param args
     */
    public synchronized static void init(Context context, TcySDKListener _listener, Hashtable<String, String> args) {
        // 监听器注册，只有监听器注册好，才能继续执行
        TcyListenerWrapper.getInstance().addListener(context, _listener);

        // Listener and activity registration run on every call, before the one-time setup.
        TcyPluginActivityWrapper.getInstance().addPluginActivity(context);

        initArgs(args);
        if (!isInit) {
            isInit = true;
            // sdk初始化
            topContext = context;
            if (sMainThreadHandler == null) {
                // 初始化主线程Handler
                sMainThreadHandler = new Handler();
            }
            try {
                // getPlugin creates the TcyPlugin singleton if needed. Errors here, including a
                // plugin that failed to load, are printed and do not stop the rest of init.
                getPlugin().InitInActivity(getTopContext(), ConfigInfo.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 初始化UserSdk的回调
            UserSdkData.getInstance().setActionCallback(new UserSdkCallback());
            Ct108Sdk.setTopContext(context);
        }
    }

    /**
     * 同步该接口，销毁
     *
     * @param context
     */
    public synchronized static void onDestroy(Context context) {
        // Unregisters only this context's activity and listener; the one-time setup stays in
        // place.
        TcyPluginActivityWrapper.getInstance().onDestroy(context);
        // 反注册监听器
        TcyListenerWrapper.getInstance().unRegisterReceiver(context);
    }

    /**
     * 初始化下参数
     *
     * @param args
     */
    private static void initArgs(Hashtable<String, String> args) {
        initargs();
        if (null != args && !args.isEmpty()) {
            // 检测推荐人
            if (args.containsKey("RecommenderID")) {
                recommenderid = args.get("RecommenderID");
            }
        }
    }

    /**
     * 初始化下参数
     */
    private static void initargs() {
        recommenderid = null;
    }

    /**
     * 获取插件单例对象
     *
     * @return 插件对象
     */
    public static PluginProtocol getPlugin() {
        return TcyPlugin.getInstance().getPlugin();
    }

    /**
     * 设置游戏主GLSurfaceView，游戏使用GLSurfaceView时设置
     *
     * @param value
     * @return 空
     */
    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    /**
     * 获取游戏实例上下文，sdk可以在该上下文上做一些界面处理或创建界面
     *
     * @return
     */
    public static Context getTopContext() {
        return topContext;
    }

    /**
     * 在游戏主线程中执行访问操作
     *
     * @param r
     */
    public static void runOnGLThread(Runnable r) {
        if (sGLSurfaceView != null) {
            // With a GLSurfaceView, the runnable is queued on the GL thread.
            sGLSurfaceView.queueEvent(r);
        } else {
            Log.i(TAG, "runOnGLThread sGLSurfaceView is null");
            // Without a GLSurfaceView, the runnable runs at once on the calling thread.
            r.run();
        }
    }

    public static void runOnMainThread(Runnable r) {
        // Before init creates the Handler, runnables are silently dropped.
        if (sMainThreadHandler != null) {
            sMainThreadHandler.post(r);
        }
    }

    /**
     * 切换到游戏界面
     *
     * @param activity 跳转附加
     */
    public static void SwitchToGameActivity(Activity activity) {
        String gamename = ConfigReader.getInstance().getGameactivity();
        if ("".equals(gamename)) {
            Log.d(TAG, "未设置gameactivity");
        } else {
            try {
                // The configured activity is started and the current one finished. If the class
                // cannot be found, the current activity stays open.
                Class gameClass = Class.forName(gamename);
                Intent intent = new Intent(activity, gameClass);
                activity.startActivity(intent);
                activity.finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Activity生命周期
     */
    public static void onResume(Context context) {
        // Both this class and Ct108Sdk get the resumed context, so later dialogs attach to the
        // foreground activity.
        topContext = context;
        Ct108Sdk.setTopContext(context);
        TcyPluginActivityWrapper.getInstance().onResume(context);
    }

    public static void onPause(Context context) {
        TcyPluginActivityWrapper.getInstance().onPause(context);
    }

    public static void onStop(Context context) {
        TcyPluginActivityWrapper.getInstance().onStop(context);
    }

    public static void finish(Context context) {
        TcyPluginActivityWrapper.getInstance().finish(context);
    }

    public static void onNewIntent(Context context, Intent intent) {
        TcyPluginActivityWrapper.getInstance().onNewIntent(context, intent);
    }

    public static void onActivityResult(Context context, int requestCode,
                                        int resultCode, Intent data) {
        TcyPluginActivityWrapper.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    public static void onRestart(Context context) {
        TcyPluginActivityWrapper.getInstance().onRestart(context);
    }

    public static void onStart(Context context) {
        TcyPluginActivityWrapper.getInstance().onStart(context);
    }
}
