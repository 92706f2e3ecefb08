/*
 * Holds the current user's account state in a lazily created process-wide instance. setUserData
 * takes a server-style map and keeps the password, phone, email, security and type flags in fields
 * here. It forwards id, name, sex, birthday, area and token values to UserDataCenter, and this
 * class's getters for those values simply delegate there. UserLoginSuccessed and UserLogout flip
 * the logged-in flag, and logout also clears UserDataCenter. onLogin replays the last stored
 * account through UserLoginHelper, and a per-name set records which accounts need a verification
 * code to log in.
 */
package com.ct108.sdk.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.user.UserResultStatus;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UserData {

	private static UserData mInstance = null;
		
	/**
	 * Holds the last non-empty "Password" value given to setUserData; an empty one keeps the
	 * earlier token.
	 */
	private String token;
	private String mobile;
	private boolean isBindMobile;
	private boolean isCurrentMobileRegUser;
	private int userType;
	private String smsToken;
	private boolean isLogined;
	/**
	 * Set only by UserLoginSuccessed, and only when the user type is THIRD_USER.
	 */
	private String thirdUserToken;
    /** 需要验证码登录的用户 */
    private HashSet<String> needVerifyUserSet = new HashSet<String>();
    /** 是否绑定邮箱 */
    private boolean isBindEmail = false;
    /** 是否绑定保密密码 */
    private boolean hasSecurePassword = false;
    /**邮箱地址*/
    private String mailAddress;

    /**
     * Taken from "OldPwd"; null or empty means the account has no old password.
     */
    private String oldPassword;
    
    /**
     * Reset to false by every setUserData; only setPasswordIsModified can raise it.
     */
    private boolean passwordIsModified;
    
    private boolean isOpenMobileLogon;
    
    /**
     * The userType value that marks a third-party account.
     */
    public static final int THIRD_USER = 64;
    
    public boolean isOpenMobileLogon() {
		return isOpenMobileLogon;
	}

	public void setOpenMobileLogon(boolean isOpenMobileLogon) {
		this.isOpenMobileLogon = isOpenMobileLogon;
	}
    
	public UserData() {
		
	}
	
	public static UserData getInstance() {
		if (mInstance == null) {
			mInstance = new UserData();
		}
		
		return mInstance;
	}
	

	public String getSmsToken() {
		return smsToken;
	}

	public void setSmsToken(String smsToken) {
		this.smsToken = smsToken;
	}
	
	/**
	 * 设置数据
	 */
	public void setUserData(Map<String, Object> data) {
		// A null or empty map changes nothing.
		if (data != null && !data.isEmpty()) {			
			
			String password = (String)data.get("Password");
			if (password != null && !TextUtils.isEmpty(password)) {
				token = password;
			}
			// The profile is moved into UserDataCenter before the fields below are read. Each key
			// below must be present. Unboxing a missing Boolean or Integer, or calling toString on
			// a missing MailAddr or OldPwd, throws NullPointerException after UserDataCenter has
			// already been replaced.
			setUserDataCenter(data);
						
			// Mobile
			mobile = (String)data.get("HandPhone");
			isBindMobile = (Boolean) data.get("IsVerifiedMobile");
			userType = (Integer) data.get("UserType");
			isCurrentMobileRegUser = (Boolean) data.get("IsOneKeyRegHardInfo");
			isOpenMobileLogon = (Boolean) data.get("IsOpenMobileLogon");
			// 保存邮箱
            mailAddress = data.get("MailAddr").toString();
            // 是否绑定邮箱
            isBindEmail = (Boolean) data.get("IsBindEmail");
            // 是否绑定保密密码
            hasSecurePassword = (Boolean) data.get("HasSecurePwd");
            
            oldPassword = data.get("OldPwd").toString();
            passwordIsModified = false;
		}
	}
	
	public static void UserLoginSuccessed(HashMap<String, Object> data) {		
		// Depends on userType from an earlier setUserData; call that first, or the third-party
		// token is not captured.
		if (UserData.getInstance().getUserType() == THIRD_USER) {
			UserData.getInstance().thirdUserToken = (String)data.get("Password");
		}
		
		UserData.getInstance().isLogined = true;
	}

	/**
	 * Ends the logged-in state; the profile of the user who left is dropped with it.
	 */
	public static void UserLogout() {
		UserData.getInstance().isLogined = false;
		// Also drops the profile stored in UserDataCenter.
		UserDataCenter.clear();
	}
	
	public static void onLogin(Context context, final MCallBack cb) {
		
		// Uses the last account saved on the device. If there is no saved account or its name is
		// empty, Failed is reported to both the action callback and cb, and the method returns
		// before any login starts.
		UserInfo info = Ct108UserUtils.getLastUserInfo();
        if (null == info) {
        	// 1 = 登录回调
        	UserSdkData.getInstance().onActionCallback(1, UserResultStatus.Failed, "未找到用户信息");
        	if (cb != null) {
        		cb.onCompleted(UserResultStatus.Failed, "未找到用户信息", null);
        	}
        	
        	return;
        }
        
        String userName = info.getName();
        
        if (null == userName || TextUtils.isEmpty(userName)) {
        	UserSdkData.getInstance().onActionCallback(1, UserResultStatus.Failed, "未找到用户信息");
        	if (cb != null) {
        		cb.onCompleted(UserResultStatus.Failed, "未找到用户信息", null);
        	}
        	
        	return;
        }   
                
        String password = info.getPassword();
        
        UserLoginHelper help = new UserLoginHelper(context);
        help.setLoginCompleted(new OnLoginCompletedListener() {
			
			@Override
			public void onLoginCompleted(int statueCode, String statusMsg, HashMap<String, Object> userData) {
				if (cb != null) {
	        		// Only the status code is passed on; the message and user data from the login
	        		// are dropped.
	        		cb.onCompleted(statueCode, "", null);
	        	}
			}
		});
        
        help.login(userName, password);
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isBindMobile() {
		return isBindMobile;
	}

	public void setBindMobile(boolean isBindMobile) {
		this.isBindMobile = isBindMobile;
	}
	
	/**
	 * Masks the middle four digits of an 11-digit number: "12345678901" becomes "123****8901".
	 * Shorter input yields "", characters after the eleventh are dropped, and null throws.
	 */
	public static String getHidePhone(String phonenum){
		String hidePhone = "";
		if(phonenum.length()<11){
			return hidePhone;
		}
		
		hidePhone = phonenum.substring(0,3);
		hidePhone += "****";
		hidePhone += phonenum.substring(7,11);
		
		return hidePhone;
	}
	
	public boolean isCurrentMobileRegUser() {
		return isCurrentMobileRegUser;
	}
	
	public void setCurrentMobileRegUser(boolean isCurrentMobileRegUser) {
		this.isCurrentMobileRegUser = isCurrentMobileRegUser;
	}
	
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
    
    public boolean getIsLogined() {
    	return isLogined;
    }

    public String getThirdUserToken() {
    	return thirdUserToken;
    }
   
    /**
     * @explain 添加需要验证码登录的用户
     */
    public void addNeedVerifyCodeUser(String userName) {
        // Names are kept in a set, so adding one twice has no extra effect.
        needVerifyUserSet.add(userName);
    }
    
    /**
     * @explain 判断某用户是否需要验证码登录
     */
    public boolean isNeedVerifyCode(String userName) {
        return needVerifyUserSet.contains(userName);
    }
    
    /**
     * @explain 移除需要验证码登录的用户
     */
    public void removeNeedVerifyCodeUser(String userName) {
        needVerifyUserSet.remove(userName);
    }
    
    /**
     * 判断第三方用户是否需要修改昵称
     * @return true 需要修改默认昵称 false 不需要修改 默认昵称
     */
    public static boolean isThirdUserNeedModifyName() {
        // Only third-party accounts can need a rename, and only while their name still counts as
        // modifiable.
        if (UserData.getInstance().getUserType() != UserData.THIRD_USER)
        {
            return false;
        }
        else
        {
            return Utility.isNameCanBeModify(UserData.getInstance().getUserName());
        }
    }
    public String getMailAddress() {
        return mailAddress;
    }
   
    /**
    * @explain 获取用*保护过的邮箱地址
    */ 
    public String getHideMailAdress() {
    	String hidemailAdress = null;
    	if(mailAddress != null) {
    		try {
              // Keeps the first character and everything from one position before '@': "abcd@host"
              // gives "a***d@host". With no '@' (pos -1), or with '@' as the first character,
              // substring gets a negative index and throws, so the catch returns the address
              // unmasked.
              int pos = mailAddress.indexOf("@");
              hidemailAdress = mailAddress.substring(0,1)+"***"+mailAddress.substring(pos - 1);
    		} catch (Exception e) {
    			e.printStackTrace();
    			hidemailAdress = mailAddress;
    		}	
    	}
        // Null when no address is stored.
        return hidemailAdress;
    }
    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }
    public boolean getIsBindEmail() {
        return isBindEmail;
    }
    public void setIsBindEmail(boolean bindEmail) {
        this.isBindEmail = bindEmail;
    }
    public boolean getHasSecurePassWord() {
        return hasSecurePassword;
    }
    public void setHasSecurePassWord(boolean hasGuardPassWord) {
        this.hasSecurePassword = hasGuardPassWord;
    }
	
    public String getAccessTokenByGameID(int gameID) {
    	return UserDataCenter.getInstance().getAccessTokenByGameID(gameID);
    }
    
    public String getExpiredTimestamp() {
    	return UserDataCenter.getInstance().getExpiredTimestamp();
    }
    
    public int getUserId() {
    	return UserDataCenter.getInstance().getUserID();
    }
    
    public String getUserName() {
    	return UserDataCenter.getInstance().getUserName();
    }
    
    public void setUserName(String userName) {
    	UserDataCenter.getInstance().setUserName(userName);
    }
    
    public UserArea getUserArea() {
    	return UserDataCenter.getInstance().getUserArea();
    }
    
    public String getAccessToken() {
    	return UserDataCenter.getInstance().getAccessToken();
    }
    
    public int getSex() {
    	return UserDataCenter.getInstance().getSex();
    }
    
    public void setSex(int sex) {
    	UserDataCenter.getInstance().setSex(sex);
    }
    
    public String getBirthday() {
    	return UserDataCenter.getInstance().getBirthday();
    }
    
    public void setBirthday(String birthday) {
    	UserDataCenter.getInstance().setBirthday(birthday);
    }

	public boolean isOldPasswordNull() {
		// Null and empty both count as no old password.
		return oldPassword == null || oldPassword.equals("");
	}
	
	public void setPasswordIsModified(boolean isModified) {
		passwordIsModified = isModified;
	}

	

	public boolean getPasswordIsModified() {
		return passwordIsModified;
	}

	private void setUserDataCenter(Map<String, Object> data) {
		// Values are copied from the map without casts, so a missing field is stored as null.
		Map<Integer,Object> userdata = new HashMap<Integer,Object>();
		// UserID
		userdata.put(6,  data.get("UserID"));
		// UserName
		userdata.put(2, data.get("UserName"));
		// Sex
		userdata.put(3, data.get("Sex"));
		// Birthday
		userdata.put(4, data.get("Birthday"));
		// AccessToken
		userdata.put(8, data.get("AccessToken"));
		// ExpiredTimestamp
		userdata.put(9, data.get("ExpiredTimestamp"));
		
		UserArea userArea = new UserArea();
		// City, Province and District must be present, since toString is called on each.
		userArea.setCity(data.get("City").toString());
		userArea.setProvince(data.get("Province").toString());
		userArea.setDistrict(data.get("District").toString());
		// UserArea
		userdata.put(5, userArea);
		
		// The data center is cleared before loading, using the same clear that UserLogout calls.
		UserDataCenter.clear();
		UserDataCenter.getInstance().setLoginData(userdata);
	}
}
