/*
 * String constants naming user dialog screens and mobile-verification modes. Callers pass one to
 * DialogHelper.showUserDialog, and ReflectionHelper then looks for a UserCenter method whose
 * InjectHandlerEvent name equals the value, ignoring case. DIALOG_MODE is the key under which a
 * mode is stored, and FROM_USERCENTER is a flag value rather than a mode.
 */
package com.ct108.usersdk.commom;

/**
 * Modes are matched with equalsIgnoreCase, so any two values here that differ only in letter case
 * would reach the same handler. Each value should stay unique regardless of case.
 */
public class DialogModeString
{
	//////////////////////验证类型/////////////////
	//手机已绑定
	public static final String VERIFY_HADBIND_MOBILE = "VERIFY_HADBIND_MOBILE";
	//修改手机登录类型
	public static final String MODIFY_MOBILE_LOGIN = "MODIFY_MOBILE_LOGIN";
	//开启手机登录
	public static final String OPEN_MOBILE_LOGIN = "OPEN_MOBILE_LOGIN";
	//不验证手机信息
	public static final String DIALOG_WITHOUT_VERIFY = "DIALOG_WITHOUT_VERIFY";
	//////////////////////验证类型/////////////////
	
	/////////////////////对话框类型///////////////
	//输入用户名对话框
	public static final String DIALOG_INPUT_USERNAME = "DIALOG_INPUT_USERNAME";
	//找回密码客服
	public static final String DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE  = "DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE";
	//找回密码短信
	public static final String DIALOG_FIND_PASSWORD_BY_PHONE = "DIALOG_FIND_PASSWORD_BY_PHONE";
	//找回密码邮箱密保
	public static final String DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD  = "DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD";

	//修改密码短信
	public static final String DIALOG_USER_MODIFYPWDBYPHONE = "DIALOG_USER_MODIFYPWDBYPHONE";
	//修改密码硬件
	public static final String DIALOG_USER_MODIFYPWDBYHARDINFO = "DIALOG_USER_MODIFYPWDBYHARDINFO";
	//修改密码普通
	public static final String DIALOG_USER_MODIFYPWDBYPASSWORD = "DIALOG_USER_MODIFYPWDBYPASSWORD";
	//修改密码和用户名
	public static final String DIALOG_MODIFY_USERNAME_AND_PASSWORD = "DIALOG_MODIFY_USERNAME_AND_PASSWORD";
	//修改昵称
	public static final String DIALOG_USER_MODIFYNAME = "DIALOG_USER_MODIFYNAME";
	//切换账户
	public static final String DIALOG_USER_SWITCHACCOUNT = "DIALOG_USER_SWITCHACCOUNT";
	//自动登录
	public static final String DIALOG_USER_AUTOLOGIN = "DIALOG_USER_AUTOLOGIN";
	//用户中心
	public static final String DIALOG_USER_CENTER = "DIALOG_USER_CENTER";
	//用户帐号激活
	public static final String DIALOG_USER_ACTIVITY = "DIALOG_USER_ACTIVITY";
	
	/*用户普通注册*/
    public static final String DIALOG_USER_REGISTER_NORMAL = "DIALOG_USER_REGISTER_NORMAL";
    /*用户一键注册*/
    public static final String DIALOG_USER_REGISTER_ONEKEY = "DIALOG_USER_REGISTER_ONEKEY";
    
    /*修改性别*/
    public static final String DIALOG_USER_MODIFYSEX = "DIALOG_USER_MODIFYSEX";
    
    /*输入用户名登录*/
    public static final String DIALOG_USER_LOGINBYUSERINFO= "DIALOG_USER_LOGINBYUSERINFO";
    
    /*手机已绑定*/
    public static final String DIALOG_USER_MOBILEBINDED= "DIALOG_USER_MOBILEBINDED";
    /**
     * Its value differs from DIALOG_USER_MOBILEBINDED, so the two modes resolve to separate
     * handlers even though both concern an already-bound mobile.
     */
    public static final String DIALOG_USER_MOBILEBINDED_AND_UNOPEN= "DIALOG_USER_MOBILEBINDED_AND_UNOPEN";
    /*解除绑定*/
    public static final String DIALOG_USER_MOBILEUNBIND= "DIALOG_USER_MOBILEUNBIND";
    /*换绑*/
    public static final String DIALOG_USER_MOBILEUNBINDANDBIND="DIALOG_USER_MOBILEUNBINDANDBIND";
    /*完善账号信息*/
    public static final String DIALOG_COMPLETE_ACCOUNT_INFO ="DIALOG_COMPLETE_ACCOUNT_INFO";
    
    /*绑定新手机界面*/
    public static final String DIALOG_BIND_OPENING ="DIALOG_BIND_OPENING";
    
    ///对话框模式的键
    public static final String DIALOG_MODE = "DIALOG_MODE";
    
    ///////////////////手机短信登录
    public static final String DIALOG_MOBILE_SMS_LOGIN = "DIALOG_MOBILE_SMS_LOGINS";
    
    /**
     * This is a marker value, not a dialog mode. Passing it as a mode finds a handler only if some
     * method's annotation name is "YES".
     */
    public static final String FROM_USERCENTER = "YES";
}
