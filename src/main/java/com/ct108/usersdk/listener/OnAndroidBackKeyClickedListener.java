package com.ct108.usersdk.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the user dialogs: the first press of Back calls onBackKeyClicked, whose result
 * tells whether the key is consumed; every other key is left to the dialog.
 */
public abstract class OnAndroidBackKeyClickedListener implements DialogInterface.OnKeyListener {

	/**
	 * true consumes Back; false leaves it to the dialog's own Back handling.
	 */
	public abstract boolean onBackKeyClicked();

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first ACTION_DOWN counts; the key-up and the repeats of a held key return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			return onBackKeyClicked();
		}
		return false;
	}
}
