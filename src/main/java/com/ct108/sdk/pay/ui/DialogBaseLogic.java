/*
 * Base for pay dialogs: subclasses show and close their own dialog and share one lazily made
 * progress dialog.
 */
package com.ct108.sdk.pay.ui;

import android.content.Context;

import com.ct108.commonsdk.ui.ProgressBarDialog;

public abstract class DialogBaseLogic {
	private ProgressBarDialog loading;

	/**
	 * 显示对话框
	 */
	public abstract void show();

	/**
	 * 关闭对话框
	 */
	public abstract void close();

	/**
	 * 显示加载进度
	 */
	public void showLoading(Context context) {
		// Made once with the first context passed; later calls reuse it whatever context they
		// give.
		if (loading == null)
			loading = new ProgressBarDialog(context);
		loading.show();
	}

	/**
	 * 隐藏加载进度
	 */
	public void hideLoading() {
		if (loading != null)
			loading.close();
	}
}
