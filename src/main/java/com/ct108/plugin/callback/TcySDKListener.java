/*
 * Defines the single callback through which the SDK reports outcomes to its host: each event
 * arrives as an int code taken from the constants below, along with a message and a string-keyed
 * table of extra data.
 */
package com.ct108.plugin.callback;

import java.util.Hashtable;

public interface TcySDKListener {

	/**
	 * Codes are contiguous and distinct from 1 through 45, so a receiver can switch on them
	 * directly; a new event should take 46 to keep every value unique.
	 */
	public static final int LOGIN_SUCCESSED = 1;
	public static final int LOGIN_FAILED = 2;
	public static final int LOGIN_CANCALED = 3;
	public static final int LOGOUT = 4;
	public static final int EXIT_SUCCESSED = 5;
	public static final int EXIT_CANCENLED = 6;
	public static final int EXIT_NOTHING = 7;
	/**
	 * Payment outcomes occupy codes 8 to 12: success, failure, incomplete product info, not logged
	 * in, and cancel.
	 */
	public static final int PAY_SUCCESSED = 8;
	public static final int PAY_FAILED = 9;
	public static final int PAY_PRODUCTIONINFOR_INCOMPLETE = 10;
	public static final int PAY_USER_UNLOGINED = 11;
	public static final int PAY_CANCEL = 12;

	/**
	 * Codes 13 to 16 cover the query result (failed, baby, adult, unexist), with 17 following for
	 * real-name completion; the ANIT spelling is part of the constant names, so callers must use
	 * it as written.
	 */
	public static final int ANTI_QUERY_FAILED = 13;
	public static final int ANIT_QUERY_RESULT_BABY = 14;
	public static final int ANIT_QUERY_RESULT_ADULT = 15;
	public static final int ANIT_QUERY_RESULT_UNEXIST = 16;
	public static final int REALNAME_COMPLETED = 17;

	/**
	 * Profile edits come in success/failure pairs, with the success code always odd and the
	 * failure code the next even number.
	 */
	public static final int MODIFYNAME_SUCCESS = 18;
	public static final int MODIFYNAME_FAILED = 19;
	public static final int MODIFYSEX_SUCCESS = 20;
	public static final int MODIFYSEX_FAILED = 21;
	public static final int MODIFYPASSWORD_SUCCESS = 22;
	public static final int MODIFYPASSWORD_FAILED = 23;

	public static final int REGISTER_SUCCEES = 24;
	public static final int REGISTER_FAILED = 25;
	/** 点击联系客服后的回调 */
	public static final int CLICK_CUSTOMERSERVICE = 26;

	/** 绑定手机成功的回调 */
	public static final int BINDMOBILE_SUCCEES = 27;
	/** 绑定手机失败的回调 */
	public static final int BINDMOBILE_FAILED = 28;
	/** 解绑手机成功的回调 */
	public static final int UNBINDMOBILE_SUCCEES = 29;
	/** 解绑手机失败的回调 */
	public static final int UNBINDMOBILE_FAILED = 30;
	/** 打开手机登录成功的回调 */
	public static final int OPENMOBILELOGIN_SUCCEES = 31;
	/** 打开手机登录失败的回调 */
	public static final int OPENMOBILELOGIN_FAILED = 32;
	/** 关闭手机登录成功的回调 */
	public static final int MODIFYMOBILELOGIN_SUCCEES = 33;
	/** 关闭手机登录失败的回调 */
	public static final int MODIFYMOBILELOGIN_FAILED = 34;
	/** 验证手机号可否被绑定的回调 */
	public static final int VERIFYHADBINDMOBILE_SUCCEES = 35;
	/** 验证手机号是否已经绑定的回调 */
	public static final int VERIFYHADBINDMOBILE_FAILED = 36;

	/** 修改生日成功的回调信息 */
	public static final int UPDATE_BIRTHDAY_SUCCEES = 37;

	/** 修改生日失败的回调信息 */
	public static final int UPDATE_BIRTHDAY_FAILED = 38;

	/** 修改地区成功的回调信息 */
	public static final int UPDATE_AREA_SUCCEED = 39;

	/** 修改地区失败的回调信息 */
	public static final int UPDATE_AREA_FAILED = 40;

	/** 完善邮箱信息成功的回调信息 */
	public static final int COMPLETE_ACCOUNT_INFO_SUCCEED = 41;

	/** 完善邮箱信息失败的回调信息 */
	public static final int COMPLETE_ACCOUNT_INFO_FAILED = 42;
	/** 从完善邮箱信息界面取消的回调信息 */
	public static final int COMPLETE_ACCOUNT_INFO_CANCELLED = 43;

	/** 自动登陆成功的回调 */
	public static final int SILENT_LOGIN_SUCCEED = 44;
	/** 自动登陆失败的回调 */
	public static final int SILENT_LOGIN_FAILED = 45;

	/**
	 * Receives one event; code is matched against the constants above, msg carries the
	 * accompanying text, and data holds any event-specific key/value pairs.
	 */
	public void onCallback(int code, String msg, Hashtable<String, String> data);
}
