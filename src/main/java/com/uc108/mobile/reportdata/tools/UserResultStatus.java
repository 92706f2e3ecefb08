/*
 * Status codes passed to the callbacks; Successed is 0 and is also compared with the server's
 * StatusCode.
 */
package com.uc108.mobile.reportdata.tools;

public class UserResultStatus {
	public final static int Failed = -1;				// 失败
	public final static int Successed = 0;				// 成功
	public final static int Duration = -2;    	   		  	// 过程中
	public final static int Exception = -3;				// 异常
	public final static int Cancelled = -4;				// 取消
}
