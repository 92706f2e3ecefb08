package com.ct108.usersdk.listener;

/**
 * Events of a HintDialog: shown, and each of its back, left and right buttons.
 */
public interface OnHintDialogListener {
	public void hintDialogToShow();

	/**
	 * The callbacks take no arguments, so the listener is not told which dialog fired.
	 */
	public void hintDialogBackButtonClicked();

	public void hintDialogLeftButtonClicked();

	public void hintDialogRightButtonClicked();
}
