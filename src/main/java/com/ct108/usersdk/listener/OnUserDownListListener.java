package com.ct108.usersdk.listener;

/**
 * Events of the saved-account drop-down: it was set up, or a saved account was picked.
 */
public interface OnUserDownListListener {
	/**
	 * UserDownList.onInit calls this before it sets the button's state.
	 */
	public void OnInitDownList();

	/**
	 * password is the stored password of the chosen account, passed as it is.
	 */
	public void OnSelectedItem(String name, String password);
}
