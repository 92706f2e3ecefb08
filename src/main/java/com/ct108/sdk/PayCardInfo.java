package com.ct108.sdk;

/**
 * A prepaid card as typed in the card pay dialog, with the captcha answer and its key.
 */
public class PayCardInfo {
	/**
	 * Plain fields with no checks; each stays null until set.
	 */
	public String cardNumber;
	public String cardPwd;
	public String verifyCode;
	public String verifyCodeKey;
}
