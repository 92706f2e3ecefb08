package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;

import java.util.ArrayList;

/**
 * 用户库相关的静态API 包括数据的加密、解密与本地文件的读写
 *
 */
public class UserApi {

	/**
	 * 用户库的初始化接口，必须在本类其他方法调用前调用
	 * 
	 */
	public static void init(Context activity) {
		// Only the first call has any effect; UserUtils ignores later calls, so the Context from
		// the first call is the one kept for file paths.
		UserUtils.init(activity);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param name
	 *            用户登陆账号
	 * @param pwd
	 *            用户登陆密码
	 * @param userid
	 *            用户的唯一标示码
	 * @param rem
	 *            标示是否记住该用户的密码
	 */
	public static void saveUserInfo(String name, String pwd, int userid ,boolean rem){
		// Passes an empty phone number, so this overload stores "" rather than null for the phone
		// field.
		UserUtils.setUserNameAndPassword(name, pwd, userid, rem, "");
	}

	/**
	 * 保存用户信息
	 * 
	 * @param name
	 *            用户登陆账号
	 * @param pwd
	 *            用户登陆密码
	 * @param userid
	 *            用户的唯一标示码
	 * @param rem
	 *            标示是否记住该用户的密码
	 * @param phonenum
	 *            用户绑定的手机号
	 */
	public static void saveUserInfo(String name, String pwd, int userid, boolean rem, String phonenum) {
		UserUtils.setUserNameAndPassword(name, pwd, userid, rem, phonenum);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userinfo
	 *            用于保存用户信息的对象
	 */
	public static void saveUserInfo(UserInfo userinfo) {
		// The object must be non-null; its fields are passed as is, so a null name, password or
		// phone reaches the native layer unchanged.
		UserUtils.setUserNameAndPassword(userinfo.getName(), userinfo.getPassword(), userinfo.getUserId(), userinfo.getRemember(),userinfo.getPhoneNum());
	}
	public static ArrayList<UserInfo> getUserInfos(){
		// Reads the stored list through native code; init must have run first so the storage
		// directories exist.
		return UserUtils.getUserInfoList();
	}
	/**
	 * 获取最后一个登陆用户的信息
	 * 
	 * @return 最后一个登陆用户的信息对象
	 */
	public static UserInfo getLastUserInfo(){
		return UserUtils.getLastUserInfo();
	}

	public static void deleteUser(String UserName){
		// Removal is keyed by the plain account name passed here, not by user id.
		UserUtils.deleteUser(UserName);
	}

	/* What is the getEncryptedUserName(str) ?
	 * getEncryptedUserName can convert 用户的获取的登录名UserName 转换为 存储加密的用户名并能保证唯一性的EncryptedUserName（字符串）
	 *
	 * Parameters:
	 * 		@param strToEncrypt: 用户从用户界面获取的登录名UserName
	 * Returns:
	 * 		@return :加密的EncryptedUserName
	 * Exception:
	 * 		No Exception
	 */
	public static String getEncryptedUserName(String strToEncrypt) {
		// Name and password go through the same native routine, so equal input strings give equal
		// output.
		return UserUtils.getEncryptedUserName(strToEncrypt);
	}
	/* What is the getEncryptedPassword(str) ?
	 * getEncryptPassword can convert 用户的获取的登录密码password 转换为 存储加密的用户的getEncryptPassword（字符串）
	 *
	 * Parameters:
	 * 		@param strToEncrypt: 用户从用户界面获取的登录密码Password
	 * Returns:
	 * 		@return :加密的getEncryptedPassword
	 * Exception:
	 * 		No Exception
	 */
	public static String getEncryptedPassword(String strToEncrypt) {
		return UserUtils.getEncryptedPassword(strToEncrypt);
	}

	
}
