/*
 * Builds its view once in the constructor but creates a new platform dialog on each show, so it
 * can be shown again after close. Left, right and the layout's back view share this as click
 * listener. Each click, and the Android Back key, first closes and then calls exactly one listener
 * method. The listener is told hintDialogToShow before the dialog appears.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnHintDialogListener;

/**
 * A question with two answers over another dialog; each button (and Back) closes it and tells the
 * listener which was pressed.
 */
public class HintDialog extends BaseDialog implements View.OnClickListener {
	private OnHintDialogListener listener;
	private View view;
	private Dialog dialog;
	private TextView content;
	private TextView leftButton;
	private TextView rightButton;

	public HintDialog(Context context, OnHintDialogListener listener) {
		// No mode to go back to; Back only reports to the listener.
		super(context, null);
		this.listener = listener;
		view = findFrameLayoutByName("ct108_hint_dialog");
		content = (TextView) findViewByName(view, "hint_content");
		leftButton = (TextView) setOnClickListener(view, "hint_left", this);
		rightButton = (TextView) setOnClickListener(view, "hint_right", this);
		// Clicks on "back" fall to the last branch of onClick and count as Back.
		setOnClickListener(view, "back", this);
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void setLeftButtonString(String text) {
		leftButton.setText(text);
	}

	public void setRightButtonString(String text) {
		rightButton.setText(text);
	}

	public void show() {
		dialog = Utility.createAlertDialog(context, view);
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				close();
				listener.hintDialogBackButtonClicked();
				return true;
			}
		});
		listener.hintDialogToShow();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Closing before the callback lets the listener open another dialog without this one still
		// showing.
		close();
		if (v == leftButton) {
			listener.hintDialogLeftButtonClicked();
		} else if (v == rightButton) {
			listener.hintDialogRightButtonClicked();
		} else {
			listener.hintDialogBackButtonClicked();
		}
	}

	@Override
	public void close() {
		// The null check makes close before show, or a second close, do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
