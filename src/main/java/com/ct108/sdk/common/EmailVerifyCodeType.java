/*
 * Numeric code for the email verification purpose of resetting the logon password.
 */
package com.ct108.sdk.common;

public class EmailVerifyCodeType {
    public static int RESET_LOGON_PWD = 5;
}
