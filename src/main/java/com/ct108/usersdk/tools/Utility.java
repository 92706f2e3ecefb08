package com.ct108.usersdk.tools;

/**
 * Input rules of the user dialogs.
 */
public class Utility {

	/** 11 digits starting with 1. */
	public static boolean isVaildPhonenumber(String phonenumber) {
		// matches() must fit the whole string, so a number with a country code, spaces or dashes
		// fails.
		return phonenumber != null && phonenumber.matches("1\\d{10}");
	}

	/** 2 to 20 letters, digits, underscores or Chinese characters. */
	public static boolean isVaildName(String name) {
		return name != null && name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}");
	}

	/** 6 to 20 characters without spaces. */
	public static boolean isVaildPassword(String password) {
		return password != null && password.matches("\\S{6,20}");
	}

	/**
	 * At least one digit and nothing else; an empty string fails.
	 */
	public static boolean isPureNumber(String str) {
		return str != null && str.matches("\\d+");
	}

	/**
	 * A name the server assigned (one-key or third-party accounts): a prefix that is not a digit
	 * followed by at least 6 digits. Such a name may be changed once; a name the user chose may not.
	 */
	public static boolean isNameCanBeModify(String name) {
		// For example "tcy1234567" matches; "tcy12345" (five digits) and "12345678" (no prefix) do
		// not.
		return name != null && name.matches("\\D+\\d{6,}");
	}
}
