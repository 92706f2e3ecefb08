// Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (the engine can't be had): the game's
// view without a renderer; events queued for the GL thread run on the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	@Override
	public void queueEvent(Runnable r) {
		mHandler.post(r);
	}

	/**
	 * Both do nothing here, while the engine's view passes pause and resume on to its renderer.
	 */
	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
