/*
 * Integer status codes for user-SDK callbacks: zero marks success and negative values mark kinds
 * of failure.
 */
package com.ct108.sdk.user;

public class UserResultStatus {
	/// 调用失败
	public static final int Failed = -1;

	public static final int Duration = -2;

	/// 捕获到异常
	public static final int Exception = -3;

	/// 调用取消
	public static final int Cancelled = -4;

	/// 调用成功
	public static final int Successed = 0;
}
