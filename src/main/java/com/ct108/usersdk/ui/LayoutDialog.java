package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.commonsdk.ui.Ct108Toast;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.tools.InjectHandlerEvent;

import java.lang.reflect.Method;

/**
 * Common frame of the user dialogs built on one layout: "back" (shown only with a dialog to go back
 * to) closes and reopens dialogString, "shutdown_button" closes, and a click on a view that a
 * method of the subclass names in its InjectHandlerEvent runs that method; errors show in
 * "errortext".
 */
public abstract class LayoutDialog extends BaseDialog implements View.OnClickListener {
	protected View view;
	protected Dialog dialog;
	private TextView errorText;

	public LayoutDialog(Context context, String dialogString, String layoutName) {
		super(context, dialogString);
		view = findFrameLayoutByName(layoutName);
		// Every layout must have "back", "shutdown_button" and "errortext"; a missing one throws
		// here.
		setOnClickListener(view, "back", this);
		setOnClickListener(view, "shutdown_button", this);
		if (!needBackButton()) {
			// INVISIBLE keeps the button's space, so the layout does not shift.
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		errorText = (TextView) findViewByName(view, "errortext");
		// getDeclaredMethods sees only the concrete class's own methods. Annotated handlers in an
		// intermediate class are not wired, so MobileCodeDialog sets its listeners itself.
		for (Method m : getClass().getDeclaredMethods()) {
			InjectHandlerEvent event = m.getAnnotation(InjectHandlerEvent.class);
			if (event != null) {
				// One annotation may list several ids separated by commas, e.g. "a, b"; each is
				// trimmed.
				for (String name : event.name().split(",")) {
					setOnClickListener(view, name.trim(), this);
				}
			}
		}
	}

	public void show() {
		// Builds a new dialog on each show; close() drops the old one.
		dialog = Utility.createAlertDialog(context, view);
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				// The Back key acts as the back button. Returning true consumes the key so the
				// system does not also handle it.
				onBack();
				return true;
			}
		});
		dialog.show();
	}

	/** Closes, and reopens the dialog this one was opened from, if any. */
	protected void onBack() {
		close();
		if (needBackButton()) {
			DialogHelper.showUserDialog(dialogString);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PackageUtils.getIdByName(context, "id", "back")) {
			onBack();
		} else if (id == PackageUtils.getIdByName(context, "id", "shutdown_button")) {
			close();
		} else {
			// Runs the annotated method whose name matches this id, through reflection.
			onExcuteClick(this, id);
		}
	}

	protected String textOf(String idName) {
		return ((TextView) findViewByName(view, idName)).getText().toString().trim();
	}

	protected void setText(String idName, CharSequence text) {
		((TextView) findViewByName(view, idName)).setText(text);
	}

	protected void setVisible(String idName, boolean visible) {
		findViewByName(view, idName).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showError(String msg) {
		// A null or empty message shows "未知错误" instead of a blank hint.
		if (msg == null || msg.length() == 0) {
			msg = "未知错误";
		}
		errorText.setText(msg);
		errorText.setVisibility(View.VISIBLE);
	}

	public void hideError() {
		// Also clears the text, so a later VISIBLE state shows no stale message.
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}

	/** After a change succeeded: closes, tells it, and opens the next dialog. */
	protected void onSucceed(String message) {
		// Closes before the next dialog opens, so two dialogs never show at once.
		close();
		Ct108Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		showNextDialog();
	}

	/** The dialog after a success: the one this was opened from, if any. */
	protected void showNextDialog() {
		if (needBackButton()) {
			DialogHelper.showUserDialog(dialogString);
		}
	}

	/*
	 * OnSendSmsCodeListener of the subclasses that send an SMS code: loading while the request runs,
	 * its error if it fails.
	 */
	public void onSendSmsCodeCompleted(boolean succeed, String msg, int statuscode) {
		hideLoading();
		if (!succeed) {
			showError(msg);
		}
	}

	public void onRequestStartSendSms() {
		showLoading();
	}

	public void onBerforSendSms() {
	}

	/*
	 * OnSetPasswordListener of the subclasses that save a password: loading while the request runs,
	 * then onSucceed or its error.
	 */
	public void onRequestStartSavePwd() {
		showLoading();
	}

	public void onSavePwdCompleted(boolean successed, String msg) {
		// The server message is used both as the success toast and as the error.
		onDone(successed, msg, msg);
	}

	/** A request's outcome: onSucceed with succeedText, else the error message. */
	protected void onDone(boolean succeed, String message, String succeedText) {
		hideLoading();
		if (succeed) {
			onSucceed(succeedText);
		} else {
			showError(message);
		}
	}

	/** Countdown ticks shown on a get-code button, which is disabled until the end. */
	protected OnCountdownListener countdownOn(String buttonIdName) {
		final TextView button = (TextView) findViewByName(view, buttonIdName);
		return new OnCountdownListener() {
			@Override
			public void onCount(int seconds, String message) {
				button.setText(message);
				// Disabled while seconds are left: 60 disables the button, 0 enables it.
				button.setEnabled(seconds <= 0);
			}

			@Override
			public void onCountDownFinished() {
				button.setEnabled(true);
			}
		};
	}

	@Override
	public void close() {
		// Safe to call twice or before show; dialog is nulled after dismiss.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
