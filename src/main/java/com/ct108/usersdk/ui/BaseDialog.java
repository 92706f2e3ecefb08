package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ct108.commonsdk.ui.ProgressBarDialog;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.usersdk.control.ReflectionHelper;

/**
 * Base of the user dialogs. It is not an android Dialog: each subclass builds its own from a
 * layout found by name. dialogString names the dialog mode to go back to; without one the dialog
 * has no back button.
 */
public abstract class BaseDialog {
	protected Context context;
	protected String dialogString;
	private ProgressBarDialog progressBarDialog;

	public BaseDialog(Context context, String dialogString) {
		this.context = context;
		this.dialogString = dialogString;
	}

	/** Inflates the layout of that name. */
	protected View findFrameLayoutByName(String layoutName) {
		// Inflated without a parent; the view gets a parent only when a dialog is built on it.
		return LayoutInflater.from(context).inflate(
				PackageUtils.getIdByName(context, "layout", layoutName), null);
	}

	protected View findViewByName(View view, String idName) {
		return view.findViewById(PackageUtils.getIdByName(context, "id", idName));
	}

	/** Sets the listener on the view of that id name and returns the view. */
	protected View setOnClickListener(View view, String idName, View.OnClickListener listener) {
		View v = findViewByName(view, idName);
		// v is null if the layout has no view of that id, and this line then throws.
		v.setOnClickListener(listener);
		return v;
	}

	protected boolean needBackButton() {
		// A dialogString of only spaces counts as none.
		return dialogString != null && dialogString.trim().length() > 0;
	}

	public void showLoading() {
		// One progress dialog per instance, made on first use and reused.
		if (progressBarDialog == null) {
			progressBarDialog = new ProgressBarDialog(context);
		}
		progressBarDialog.show();
	}

	public void hideLoading() {
		// Before any showLoading this does nothing.
		if (progressBarDialog != null) {
			progressBarDialog.close();
		}
	}

	/** Runs the method of object whose InjectHandlerEvent names the clicked view's id. */
	protected void onExcuteClick(Object object, int id) {
		ReflectionHelper.onExecuteClick(object, id);
	}

	public abstract void close();
}
