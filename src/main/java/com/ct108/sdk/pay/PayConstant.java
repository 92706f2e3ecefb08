/*
 * Holds one shared user-facing message string for pay code.
 */
package com.ct108.sdk.pay;

public class PayConstant {
	public static final String UNSUPPORT_PAY_TOAST = "暂不支持该支付方式";
}
