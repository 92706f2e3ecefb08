package com.ct108.usersdk.commom;

/**
 * A saved account as the login screens list it: the name shown (the phone number for accounts with
 * a valid one) and its stored password.
 */
public class MemberInfo {
	/**
	 * UserDownList marks and removes an account by this name, so the name identifies it.
	 */
	private String name;
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
