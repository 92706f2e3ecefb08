// Stand-in for cocos2d-x plugin-x's PluginWrapper (the engine can't be had): keeps the context
// and the game's view; no plugins are loaded, so the lifecycle calls have nothing to forward.
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PluginWrapper {
	protected static Context sContext = null;
	protected static GLSurfaceView sGLSurfaceView = null;

	public static void init(Context context) {
		sContext = context;
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	public static void runOnGLThread(Runnable r) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(r);
		} else {
			r.run();
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onDestroy(Context context) {
		sContext = null;
		sGLSurfaceView = null;
	}
}
