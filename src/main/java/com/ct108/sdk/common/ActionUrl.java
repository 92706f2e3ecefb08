/*
 * Central list of server hosts and relative action paths for the SDK's network calls. Each host is
 * picked once, when the class is first used, from ConfigReader's debug flag, so that first use
 * makes ConfigReader load its asset config through Ct108Sdk's context. The choice is static final
 * and stays fixed for the life of the process. The action names are paths relative to a host, and
 * nothing here joins them to one.
 */
package com.ct108.sdk.common;

public class ActionUrl {    
    /**
     * isDebug is read while the class initializes, so a debug value changed later in the config
     * asset has no effect until the process restarts.
     */
    public static final String BaseUrlAddress = ConfigReader.getInstance().isDebug() ? 
    		"http://api-test.example:1910/" : "https://api.example/";
    /**
     * The verification image comes from the pay host family, not from the API host used by the
     * login captcha below.
     */
    public static final String VERIFY_IMAGE = ConfigReader.getInstance().isDebug() ? 
        	"http://pay-test.example:3091/verifycode.aspx" : "https://pay.example/verifycode.aspx";
    /**
     * Login captcha image on the API host, switched by the same debug flag as the other hosts.
     */
    public static final String LOGIN_VERIFY_IMAGE = ConfigReader.getInstance().isDebug() ? 
            "http://api-test.example:1910/user/VaildCode" : "https://api.example/user/VaildCode";
    
    
    
    /**
     * From here on the constants are paths only; each caller chooses which host constant to put in
     * front of them.
     */
    public static final String LOGIN_ACTION_NAME = "login/authorizeandcurrentuser";
    public static final String REG_ACTION_NAME = "Register/Register";
    public static final String GetAccountByName = "User/GetAccountByName";
    public static final String CHECK_USER = "User/CheckUser";
    public static final String CHECK_USER2 = "User/CheckUser2";
    public static final String CHECK_USERNAME_VAILD = "Register/CheckUserNameIsVaild";
    public static final String CHECK_USERNAME_EXIST="Register/CheckUserNameExist";
    public static final String CHECK_MOBILE_EXIST = "Register/CheckMobileExist";
    public static final String GET_CURRENT_LOGIN_USER = "User/CurrentUser";
    public static final String REG_SEND_SMSCODE = "Register/SendSmsCode";
    public static final String UPDATA_USERNAMEANDPASSWORD = "User/UpdateUserNameAndPassword";
    public static final String UPDATE_USERNAME = "User/UpdateUserName";
    public static final String UPDATE_SEX = "User/UpdateSex";
    public static final String UPDATE_BIRTHDAY = "User/UpdateBirthday";
    public static final String UPDATE_AREA = "User/UpdateArea";
    public static final String UPDATE_PASSWORD = "User/UpdatePassword";
    public static final String UPDATE_PASSWORDBYPHONE = "User/UpdatePasswordByBindMobile";
    public static final String USER_GET_USERRANDOMKEY = "User/GetUserRandomKey";
    //发送邮件验证码
    public static final String USER_SENDEMAILCODE="User/SendEmailCode";

  
    /**
     * Pay host, picked with the same debug test as BaseUrlAddress.
     */
    public static final String PAY_HOST =  ConfigReader.getInstance().isDebug() ?
            "http://pay-test.example:3091/" : "https://pay.example/";
    
    public static final String LOGIN_GET_ACCESSTOKEN = "login/GetThirdAccessToken";
    public static final String GET_LOGIN_TOKEN_BY_QRCODE = "login/GetLoginTokenByQRCode";
    /**
     * OAuth host, picked with the same debug test.
     */
    public static final String OAUTH_HOST =  ConfigReader.getInstance().isDebug() ?
            "http://oauth-test.example:1806/" : "https://oauth.example/";
    
    //第三帐号绑定的接口
    public static final String QUERY_THIRD_ACCOUNT_BIND_INFO = "user/QueryThirdAccountBindInfo";
    public static final String ADD_THIRD_ACCOUNT = "user/AddThirdAccount";
    
    //绑定信息接口
    public static final String CHECK_BIND = "User/GetVerifyFlags";
    public static final String SEND_SMS_CODE = "User/SendSmsCode";//短信验证码
    public static final String SEND_SMS_CODE_NOLOGIN = "User/SendSmsCodeNoLogin";//未登录短信验证码
    public static final String SEND_LOGIN_OR_REGISTER_SMSCODE = "User/SendLoginOrRegisterSmsCode";//登录/注册时候发短信
    public static final String CHECK_ISBINDMOBILE = "User/IsBindMobile";//是否绑定手机
    public static final String VERIFY_HAD_BIND_MOBILE = "User/VerifyHadBindMobile";//验证手机号
    /**
     * This path and the next two start with a slash, unlike most of the other action paths.
     */
    public static final String BIND_MOBILE = "/User/BindMobile";//绑定
    public static final String UNBIND_MOBILE = "/User/UnBindMobile";//解绑
    public static final String RESET_PASSWORD = "/User/UpdatePasswordByMobileClient";//重置密码
    
    //手机登陆相关接口
    public static final String IS_OPEN_MOBILE_LOGIN_BY_MOBILE = "User/IsOpenMobileLoginByMobile";
    //手机登陆相关接口
    public static final String IS_CAN_OPEN_MOBILE_LOGON = "User/IsCanOpenMobileLogon";
    public static final String OPEN_MOBILE_LOGON = "User/OpenMobileLogon";
    //手机登陆相关接口
    public static final String UPDATE_MOBILE_LOGON = "User/UpdateMobileLogon";
    public static final String CANCEL_MOBILE_LOGON = "User/CancelMobileLogon";
}
