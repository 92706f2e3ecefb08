/*
 * Builds login requests for account and password, for the stored user, for a silent login and for
 * third-party logins, and sends each through UserTask with one shared OnLoginCallback. Before
 * sending, every entry point sets the game ID when it is positive and merges extension info into
 * AppDataCenter, then adds it as StatExtInfo. On success the callback stores the response, the
 * token and a saved UserInfo, then notifies the listener. On failure it may mark the account as
 * needing a verify code or open an activation dialog. It then either fires UserSdkData's action
 * callback or resets the flag that suppressed it. isNeedCode is shared between the callback and
 * isNeedVerifyCode.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.ConfigReader;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.ThirdLogin.ThirdLoginHelper;
import com.ct108.usersdk.ThirdLogin.ThirdLoginListener;
import com.ct108.usersdk.commom.MemberInfo;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆助手类
 */
public class UserLoginHelper {
	/**
	 * Passed to UserContext for the stored user and to ThirdLoginHelper for provider logins.
	 */
	private Context context;
    /**
     * Optional; every place that notifies it checks for null first.
     */
    private OnLoginCompletedListener loginCallback;
    /**
     * Written only by OnLoginCallback: true after a failure with state 20120, 20121 or 20122,
     * false after any success, and false before any result arrives.
     */
    boolean isNeedCode;

	/**
	 * 设置用户登陆回调
	 * @param loginCallback
	 */
    public void setLoginCompleted(OnLoginCompletedListener loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * 构造函数
     * @param context 上下文申请对象
     */
	public UserLoginHelper(Context context) {
        this.context = context;
    }

	/**
	 * 是否需要验证码
	 * @return true表示需要，false为不需要
	 */
    public boolean isNeedVerifyCode() {
    	// Reflects only the most recent login result this helper received, so read it after the
    	// listener fires.
    	return this.isNeedCode;
    }

	/**
	 * 使用上一次登录的用户登录
	 */
    public void loginLastUser() {
    	UserContext ctx = new UserContext(context);
		MemberInfo user = ctx.getCurrentuser();

    	if (user == null) {
			// Fails at once with action type 1 and sends no request when no user is stored.
			UserSdkData.getInstance().onActionCallback(1, UserResultStatus.Failed, "登录失败：未能获取用户账号信息");
		} else {
			// Goes through the two-argument login, so the game ID is 0 (left unchanged) and no
			// verify code is sent.
			login(user.getName(), user.getPassword());
		}
    }
    
    /**
     * 静默登录
     * @param gameId
     */
    public void silentLogin(int gameId) {
    	// Same stored-user lookup as loginLastUser, but results are reported with action type 22.
    	UserContext ctx = new UserContext(context);
		MemberInfo user = ctx.getCurrentuser();

    	if (user == null) {
			UserSdkData.getInstance().onActionCallback(22, UserResultStatus.Failed, "登录失败：未能获取用户账号信息");
		} else {
    		setGameID(gameId);
    		// A null argument leaves the stored extension info untouched and only reads it back.
    		JSONObject extJson = parseExtInfo(null);
    		Map<String, Object> postData = new HashMap<String, Object>();
        	postData.put("AppId", AppDataCenter.getInstance().getAppID());    		
        	postData.put("AppCode", ConfigReader.getInstance().getAppCode()); 
        	postData.put("Account", user.getName());    		
        	postData.put("Password", user.getPassword());    		

        	// parseExtInfo starts from an empty object and replaces it only with a non-null stored
        	// value, so this test always holds.
        	if(extJson != null)
        		postData.put("StatExtInfo", extJson);
        	
        	
			// The stored password serves as the callback's token and is saved again after success.
			UserTask.loginUserName(postData,
					new OnLoginCallback(user.getPassword(), user.getName(), 22));
    	}
    }

	/**
	 * 用户使用用户名和密码的登录方法
	 * @param gameId 启动的游戏id
	 * @param userName 用户名
	 * @param password 用户登录密码
	 * @param verifycode 验证码，当失败后输入
	 * @param codeid 验证码ID
	 */
	public void login(int gameId, String userName, String password, String verifycode, String codeid) {
		login(gameId, userName, password, verifycode, codeid, null);
	}
    
    /**
     * Full account login that the other account overloads delegate to. Absent verify-code
     * arguments are put into the map as null values, and results use action type 1.
     */
    public void login(int gameID, String userName, String password, String verifyCode, String codeID, String extInfo) {
    	setGameID(gameID);
		JSONObject extJson = parseExtInfo(extInfo);
        Map<String, Object> data = new HashMap<String, Object>();
        
        data.put("AppId", AppDataCenter.getInstance().getAppID());
        data.put("AppCode", ConfigReader.getInstance().getAppCode());
        data.put("Account", userName);
        data.put("Password", password);
        data.put("VerifyCode", verifyCode);
        data.put("CodeID", codeID);
        if(extJson != null)
        	data.put("StatExtInfo", extJson);
        
        // The plain password becomes the callback token, so after success it is stored as both
        // Password and Token.
        UserTask.loginUserName(data, new OnLoginCallback(password, userName, 1));
    }
	/**
	 * 设置gameID
	 * @param gameID
	 */
	private void setGameID(int gameID)
	{
		// Zero or negative keeps the previously set game ID, which is why the shorter overloads
		// pass 0.
		if(gameID > 0)
		{
			AppDataCenter.getInstance().setGameID(gameID);
		}
	}
	/**
	 * 处理扩展字段
	 * @param extInfo
	 * @return JSONObject对象
	 */
	private JSONObject parseExtInfo(String extInfo)
	{
		// Default returned when nothing is stored, so callers always get an object.
		JSONObject josnExtInfo = new JSONObject();

		if(extInfo != null)
		{
			// Only a non-null string that parses replaces the stored info; a parse error is
			// printed and the earlier value stays.
			try
			{
				AppDataCenter.getInstance().setExtInfo(new JSONObject(extInfo));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Stored info persists across calls: after login with {"a":1}, a later loginLastUser still
		// sends {"a":1}.
		if(AppDataCenter.getInstance().getExtInfo() != null)
		{
			josnExtInfo = AppDataCenter.getInstance().getExtInfo();
		}

		return josnExtInfo;
	}
	/**
     * 登录：无游戏id和额外参数但是有用户名和密码
     * @param userName 用户名
     * @param password 用户密码
     */
	public void login(String userName, String password) {
    	login(0, userName, password, null, null, null);
    }

	/**
	 * 登录，无需验证码，有游戏id，有用户名和密码
	 * @param gameId 游戏id
	 * @param userName 用户名
	 * @param password 密码
	 * @param extInfo 扩展信息
	 */
	public void login(int gameId, String userName, String password, String extInfo) {
		login(gameId, userName, password, null, null, extInfo);
	}
	/**
	 * 登录，无额外信息，有用户名和密码，需要验证码
	 * @param userName 用户名
	 * @param password 密码
	 * @param verifycode 验证码
	 * @param codeid codeid
	 */
    public void login(String userName, String password, String verifycode, String codeid) {
    	login(0, userName, password, verifycode, codeid, null);
    }
    
    /**
     * 第三方登录
     * @param thirdLoginID 第三方登录类型
     */
    public void login(final int thirdLoginID) {
    	// Provider login with game ID 0 (unchanged) and no new extension info.
    	login(0, null, thirdLoginID);
    }
	/**
	 * 第三方登录
	 */
	public void login(final int gameID, final String extInfo, final int thirdLoginID) {
		setGameID(gameID);
		final JSONObject finalExtInfo = parseExtInfo(extInfo);
		// The provider flow ends in exactly one of the three listener methods below.
		ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper(context, thirdLoginID);
        thirdLoginHelper.login(new ThirdLoginListener() {
			@Override
			public void onSucceed(HashMap<String, Object> data) {
				Map<String, Object> postData = new HashMap<String, Object>();
				// 此处需要传入个APPID参数
				postData.put("AppId", AppDataCenter.getInstance().getAppID());
				if (finalExtInfo != null)
					postData.put("StatExtInfo", finalExtInfo);

				// Fixed OSName value sent with every third-party login.
				postData.put("OSName", 6);
				JSONObject oAuthInfo = new JSONObject();
				// If any put throws, OAuthInfo is left out of postData, but the request is still
				// sent.
				try {
					oAuthInfo.put("OpenID", data.get("OpenID"));
					oAuthInfo.put("AccessToken", data.get("AccessToken"));
					oAuthInfo.put("TokenExpires", data.get("TokenExpires"));
					oAuthInfo.put("RefreshToken", data.get("RefreshToken"));
					oAuthInfo.put("PartnerAppID", data.get("PartnerAppID"));
					oAuthInfo.put("UserType", data.get("UserType"));
					postData.put("OAuthInfo", oAuthInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Null token and name make the callback take LoginToken and UserName from the
				// response.
				UserTask.loginThirdUser(postData, new OnLoginCallback(null, null, 1));
			}

			@Override
			public void onFailed(String msg) {
				// Failure and cancel report directly, bypassing the isNeedCallBack check used by
				// OnLoginCallback.
				if (loginCallback != null)
					loginCallback.onLoginCompleted(UserResultStatus.Failed, msg, null);
				UserSdkData.getInstance().onActionCallback(1, UserResultStatus.Failed, msg);
			}

			@Override
			public void onCancel() {
				if (loginCallback != null)
					loginCallback.onLoginCompleted(UserResultStatus.Cancelled, null, null);
				UserSdkData.getInstance().onActionCallback(1, UserResultStatus.Cancelled, "取消登录");
			}
        });
    }

    /**
     * Shared result handler. token holds the password for account logins or null for provider
     * logins, and actionCallType is passed to onActionCallback.
     */
    private final class OnLoginCallback implements MCallBack {
        private String token;
        private String userName;
		private int actionCallType;
        
        public OnLoginCallback(String token, String userName, int actionCallType) {
            this.token = token;
            this.userName = userName;
			this.actionCallType = actionCallType;
        }
        
        @Override
        public void onCompleted(int state, String message, HashMap<String, Object> data) {
            if (state == 0)
            {
                // For provider logins userName is still null here, since it is filled in just
                // below.
                UserData.getInstance().removeNeedVerifyCodeUser(userName);
                isNeedCode = false;
                // Unboxing requires a UserID in every successful response.
                int userID = (Integer) data.get("UserID");
                if (this.token==null || this.token.equals("")) {
                    this.token = (String) data.get("LoginToken");
                }
                if (this.userName==null || this.userName.equals("")) {
                	this.userName = data.get("UserName").toString();
                }
                
                // Replaces Password in the response map, so stored user data and the listener both
                // see the token.
                data.put("Password", this.token);
                UserData.getInstance().setUserData(data);
                UserData.getInstance().setToken(this.token);
                UserData.UserLoginSuccessed(data);
                
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(userID);
                // Saved name comes from the response, not the typed account; e.g. typing a phone
                // number saves the server's user name.
                userInfo.setName(data.get("UserName").toString());
                userInfo.setPassword(this.token);
                userInfo.setRemember(true);
                userInfo.setPhoneNum("");
                // The typed account is saved as the phone number only when it is a valid phone
                // number; otherwise the phone stays "".
                if (Utility.isVaildPhonenumber(this.userName)) {
                	userInfo.setPhoneNum(this.userName);
				}
                // 登录成功后保存用户信息
                Ct108UserUtils.setUserNameAndPassword(userInfo);
                UserSdkData.getInstance().setLastLoginSucceed(true);
                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(0, null, data);
                }
            }
            else 
            {
            	// These failure states add the account to the verify-code list and set isNeedCode.
            	if (state == 20120 || state == 20121 || state ==20122)
            	{
            		UserData.getInstance().addNeedVerifyCodeUser(userName);
            		isNeedCode = true;
            	}
                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(UserResultStatus.Failed, message, data);
                }
                // 处理激活账号的问题
                if (message != null  && message.equalsIgnoreCase("账号需要激活")) {
                    try {
                        // Reflection opens the activation dialog as a static call; any error,
                        // including the class being absent, is printed and ignored.
                        String ActiveUrl = (String) data.get("ActiveUrl");

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("ActiveUrl", ActiveUrl);
                        Class<?> dialogHelper = Class.forName("com.ct108.usersdk.control.DialogHelper");
                        Method showUserDialog = dialogHelper.getMethod("showUserDialog", String.class, HashMap.class);
                        showUserDialog.invoke(dialogHelper, "DIALOG_USER_ACTIVITY", map);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
				// A silent-login failure leaves the last-login-succeeded flag as it was.
				if(actionCallType != 22)
					UserSdkData.getInstance().setLastLoginSucceed(false);
            }

			// 根据标记决定是否执行onActionCallback回调，不回调时恢复标记
			if(UserSdkData.getInstance().isNeedCallBack())
				UserSdkData.getInstance().onActionCallback(actionCallType, state, message);
			else
				UserSdkData.getInstance().setIsNeedCallBack(true);
        }
    }
}
