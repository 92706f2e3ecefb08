/*
 * Plain holder for one account's name, password, remember flag, id and phone number, with a getter
 * and setter per field; UserApi.saveUserInfo(UserInfo) reads all five fields to pass them to
 * native storage.
 */
package com.uc108.mobile.tcy.userlibrary;

/**
 * 封装保存用户相关数据的类
 *
 */
public class UserInfo {
	private String name;
	private String pwd;
	private boolean rem;
	private int userid;
	private String phonenum;

	/**
	 * Leaves both strings null, the flag false and the id 0 until the setters run.
	 */
	public UserInfo(){
		
	}
	
	/**
	 * The flag comes before the id here, the reverse of UserApi.saveUserInfo(name, pwd, userid,
	 * rem), so swapped arguments still compile.
	 */
	public UserInfo(String name, String pwd, boolean rem , int userid, String phonenum){
		this.name = name;
		this.pwd = pwd;
		this.rem = rem;
		this.userid = userid;
		this.phonenum = phonenum;
	}
	
	/**
	 * 设置用户名
	 * 
	 * @param name
	 *            用户名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取用户名
	 * 
	 * @return 用户名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置用户密码
	 * 
	 * @param pwd
	 *            要设置的用户密码
	 */
	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * 获取用户密码
	 * 
	 * @return 用户密码
	 */
	public String getPassword() {
		return pwd;
	}
	/**
	 * 是否需要记住密码
	 * 
	 * @return 是否记住该用户的密码
	 */
	public boolean getRemember() {
		return rem;
	}

	public void setRemember(boolean rem) {
		this.rem = rem;
	}

	/**
	 * 获取用户的唯一标示符
	 * 
	 * @return 用户的ID
	 */
	public int getUserId(){
		return userid;
	}
	public void setUserId(int id){
		userid = id;
	}
	/**
	 * 获取用户的手机号码
	 * 
	 * @return 用户的手机号
	 */
	public String getPhoneNum() {
		return phonenum;
	}
	public void setPhoneNum(String phonenum) {
		this.phonenum = phonenum;
	}
}
