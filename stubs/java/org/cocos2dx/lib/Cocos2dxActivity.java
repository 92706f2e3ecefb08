// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine can't be had): initCocosEngine
// loads the game library and puts the game's view on screen; the "GL thread" is the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurfaceView = null;
	protected FrameLayout mFrameLayout = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * This only calls Activity's onCreate, unlike the engine's, which loads the library and builds
	 * the view itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initCocosEngine() {
		onLoadNativeLibraries();
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.setBackgroundColor(0xFF000000);
		mGLSurfaceView = onCreateView();
		mFrameLayout.addView(mGLSurfaceView);
		setContentView(mFrameLayout);
	}

	/** Loads lib<android.app.lib_name>.so, the game library named in the manifest. */
	protected void onLoadNativeLibraries() {
		try {
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			System.loadLibrary(metaData.getString("android.app.lib_name"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	/** Called when the game ends its runtime; subclasses release the native side. */
	public void destoryRuntime() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onPause();
		}
	}
}
