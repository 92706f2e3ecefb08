/*
 * Registers a new account in one of three modes fixed at construction: one-key with no
 * credentials, mobile when the name passes the phone check, or username otherwise. chooseRegister
 * installs a fallback failure reporter, then the username path validates and checks that the name
 * is free before calling register(). The mobile path validates and checks the number, then posts
 * to the handler so the OnMobileRegListener can start an SMS countdown; registration resumes only
 * when the caller passes the code to regMobileSmsCode or handlerMobileReg. register() posts the
 * request with this object as callback, and onCompleted saves the returned account and reports
 * action 10 to UserSdkData.
 */
package com.ct108.usersdk.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.RegisterCompleted;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Register implements MCallBack {

	/**
	 * These field initializers run before any constructor body, so every message text is looked up
	 * by resource name through PackageUtils when each Register is created.
	 */
	private final String USERNAME_REGISTERED = getStringByName("ct108_java_username_registered");
	private final String MOBILE_REGISTERED = getStringByName("ct108_java_mobile_registered");
	private final String MOBILE_ILLEGAL = getStringByName("ct108_java_mobile_illegal");
	private final String MESSAGE_CODE_BLANK = getStringByName("ct108_java_message_code_blank");
	private final String USERNAME_UNSTANDARD = getStringByName("ct108_java_username_unstandard");
	private final String PASSWORD_UNSTANDARD = getStringByName("ct108_java_password_unstandard");
	/**
	 * A configured download group of 0 counts as unset and is replaced by 6 in
	 * parseDownloadGroupID.
	 */
	private final int BLANK_DOWN_GROUP_ID = 0;
	private final int DEFAULT_DOWN_GROUP_ID = 6;
	private final int DEFAULT_USER_TYPE = 0;
	private final int DEFAULT_sex = -1;

	private static final int DEFAULT_GAMEID = 0;

	public interface OnMobileRegListener{
		/**
		 * 开始短信倒计时
		 */
		public void onStartMobileSendSmsCode(String mobileAccount, String Password);
	}
	
	private int gameID = DEFAULT_GAMEID;
	
	private Context context;
	
	private String username;
	
	private String password;
	
	private String smsCode;
	
	private String extInfo;
	
	RegisterCompleted registerCompleted;
	RegisterCompleted mobileRegisterCompleted;
	
	enum RegisterType {
		AUTO, MOBILE, USERNAME
	}
	
	RegisterType registerType;
	OnMobileRegListener onMobileRegisterListener;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this Register, so the
	 * listener runs on that thread rather than on the network callback thread. It also means
	 * construction needs a thread with a Looper. The message's obj is ignored; the listener reads
	 * the username and password fields.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(onMobileRegisterListener!=null) onMobileRegisterListener.onStartMobileSendSmsCode(username, password);
		}
	};
	
	public void setOnMobileRegListener(OnMobileRegListener listener){
		onMobileRegisterListener = listener;
	}
	
	public Register(Context con, String userName, String pass){
		this(con, userName, pass, 0, null);
	}
	
	public Register(Context con, String userName, String pass, int gameID, String extInfo) {
		this.context = con;
		this.username = userName;
		this.password = pass;
		// A name that passes the phone check is registered as a mobile account; any other name
		// goes through the username path.
		registerType = Utility.isVaildPhonenumber(userName)? RegisterType.MOBILE: RegisterType.USERNAME;
		this.gameID = gameID;
		this.extInfo = extInfo;
	}

	public Register(Context con) {
		this(con, 0, null);
	}
	
	/**
	 * Credential-less constructor: username and password stay null and the mode is AUTO, which
	 * register() sends to registerOneKey.
	 */
	public Register(Context con, int gameID, String extInfo) {
		this.context = con;
		registerType = RegisterType.AUTO;
		this.gameID = gameID;
		this.extInfo = extInfo;
	}

	public void setRegisterCompleted(RegisterCompleted registercom) {
		this.registerCompleted = registercom;
	}

	/**
	 * The fallback listener must be in place first, because validation and existence failures call
	 * registerCompleted without a null check.
	 */
	public void chooseRegister() {
		checkRegisterCompletedEvent();
		
		if(registerType == RegisterType.AUTO){
			register();
		}else if (registerType == RegisterType.MOBILE) {
			registerMobile();
		}else if(registerType == RegisterType.USERNAME){
			registerUserName();
		}
	}

	/**
	 * The fallback only forwards failures to UserSdkData as action 10 with status Failed; success
	 * and destroy do nothing.
	 */
	private void checkRegisterCompletedEvent() {
		if (registerCompleted == null) {
			registerCompleted = new RegisterCompleted() {
				public void onRegisterFailed(String errMsg) {
					UserSdkData.getInstance().onActionCallback(10, UserResultStatus.Failed, errMsg);
				}

				public void onRegisterSucceed(String userName, String password) {
				}

				public void onDestroy() {
				}
			};
		}
	}

	/**
	 * The name is first checked locally, then the server is asked whether it exists. Only a reply
	 * of status 0 with "Data" false goes on to register(); a server error or null data reports the
	 * server message.
	 */
	private void registerUserName() {
		if (checkRegisterInfo()) {
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("UserName", this.username);
			UserTask.checkUserNameExists(postData, new MCallBack() {
				public void onCompleted(int statusCode, String msg,
						HashMap<String, Object> data) {
					if (statusCode == 0 && data != null) {
						boolean isExit = (Boolean)data.get("Data");
						if (isExit) {
							registerCompleted.onRegisterFailed(USERNAME_REGISTERED);
						} else {
							register();
						}
					} else {
						registerCompleted.onRegisterFailed(msg);
					}
				}
			});
		}
	}

	/**
	 * Nothing is registered here. When the number is free, a message is posted so the listener can
	 * start the SMS countdown, and registration waits for the SMS code.
	 */
	private void registerMobile() {
		if (checkRegisterInfo()) {
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("Mobile", this.username);
			UserTask.checkMobileExists(postData, new MCallBack() {
				public void onCompleted(int statusCode, String msg,
						HashMap<String, Object> data) {
					if (statusCode == 0 && data != null) {
						boolean isExit = (Boolean)data.get("Data");
						if (isExit) {
							registerCompleted.onRegisterFailed(MOBILE_REGISTERED);
						} else {
							if(handler!=null){
								Message m = new Message();
								m.obj = username;
								handler.sendMessage(m);
							}
						}
					} else {
						registerCompleted.onRegisterFailed(msg);
					}
				}
			});
		}
	}

	/**
	 * This rejects a call outside mobile mode and an empty code. Both failures go through
	 * registerCompleted, which is only non-null after setRegisterCompleted or chooseRegister.
	 */
	public void regMobileSmsCode(String smsCode){
		if(registerType != RegisterType.MOBILE) {
			registerCompleted.onRegisterFailed(MOBILE_ILLEGAL);
			return ;
		}
		if (TextUtils.isEmpty(smsCode)) {
			registerCompleted.onRegisterFailed(MESSAGE_CODE_BLANK);
			return;
		}
		this.smsCode = smsCode;
		
		register();
	}
	
	/**
	 * This replaces the completion listener and registers without checking that the code is empty.
	 * Outside mobile mode it does nothing at all.
	 */
	public void handlerMobileReg(String smsCode, RegisterCompleted regCompleted){
		if(registerType==RegisterType.MOBILE){
			this.smsCode = smsCode;
			this.registerCompleted = regCompleted;
			register();
		}
	}
	
	/**
	 * Because this method is public, calling it directly skips checkRegisterInfo and the existence
	 * checks. The reply always arrives at this object's onCompleted.
	 */
	public void register() {
		int downGroupID = parseDownloadGroupID();

		String registerSource = AppDataCenter.getInstance().getGameAppID();
		// parseExtInfo can also overwrite the app-wide ext info in AppDataCenter as a side effect.
		String extInfo = parseExtInfo();

		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("RegFrom", registerSource);
		postData.put("RegIP", com.ct108.sdk.common.Utility.getIpAddress(context));
		postData.put("UserType", DEFAULT_USER_TYPE);
		postData.put("Sex", DEFAULT_sex);
		postData.put("OSName", DEFAULT_DOWN_GROUP_ID);
		postData.put("DownloadGroup", downGroupID);

		if (extInfo != null) {
			postData.put("StatExtInfo", extInfo);
		}

		if (registerType == RegisterType.MOBILE) {
			// The password is optional in mobile mode, while the username path always sends one.
			if(password != null) {
				postData.put("Password", password);
			}
			postData.put("Mobile", username);
			postData.put("SmsCode", smsCode);
			UserTask.registerMobile(postData, this);
		} else if (registerType == RegisterType.USERNAME) {
			postData.put("Password", password);
			postData.put("UserName", username);
			UserTask.registerUserInfo(postData, this);
		} else {
			UserTask.registerOneKey(postData, this);
		}
	}

	/**
	 * When this instance's extInfo parses as JSON, it replaces the shared ext info in
	 * AppDataCenter. Malformed JSON is only logged, and the result falls back to whatever
	 * AppDataCenter already held. A null result makes register() omit StatExtInfo.
	 */
	private String parseExtInfo() {
		if (extInfo != null) {
			try {
				JSONObject jsonExtInfo = new JSONObject(extInfo);
				AppDataCenter.getInstance().setExtInfo(jsonExtInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (AppDataCenter.getInstance().getExtInfo() != null) {
			return AppDataCenter.getInstance().getExtInfo().toString();
		} else {
			return null;
		}
	}

	/**
	 * Example: a configured id of 0 gives 6, and a configured id of 12 stays 12.
	 */
	private int parseDownloadGroupID() {
		int downGroupID = ConfigReader.getInstance().getDownGroupId();
		if (downGroupID == BLANK_DOWN_GROUP_ID) {
			downGroupID = DEFAULT_DOWN_GROUP_ID;
		}
		return downGroupID;
	}

	/**
	 * The name is checked before the password, so when both are invalid only the name message is
	 * reported.
	 */
	private boolean checkRegisterInfo() {
		if (!Utility.isVaildName(username)) {
			registerCompleted.onRegisterFailed(USERNAME_UNSTANDARD);
			return false;
		}
		if (!Utility.isVaildPassword(password)) {
			registerCompleted.onRegisterFailed(PASSWORD_UNSTANDARD);
			return false;
		}
		return true;
	}

	@Override
	public void onCompleted(int statusCode, String msg,
			HashMap<String, Object> data) {
		
		// On failure, both listeners that are set are notified, and UserSdkData receives the
		// server's own status code.
		if(statusCode != 0) {
			if(registerCompleted != null) {
				registerCompleted.onRegisterFailed(msg);
			}
			if(mobileRegisterCompleted != null) {
				mobileRegisterCompleted.onRegisterFailed(msg);
			}
			
			UserSdkData.getInstance().onActionCallback(10, statusCode, msg);
			
		} else {
			String userName;
			// Mobile mode uses the local number as the account name; the other modes read the
			// "UserName" that the server assigned, since one-key mode has no local name.
			if(registerType == RegisterType.MOBILE){
				userName = username;
			}else{
				userName = data.get("UserName").toString();
			}
			
			// The saved password is always the one in the response, not the local field.
			String password =  data.get("Password").toString();
			int userID=(Integer)data.get("UserID");
			UserInfo user = new UserInfo();
			user.setName(userName);
			user.setPassword(password);
			user.setUserId(userID);
			// The account is stored as remembered, with an empty phone number.
			user.setRemember(true);
			user.setPhoneNum("");
			Ct108UserUtils.setUserNameAndPassword(user);

			if (registerCompleted != null) {
				registerCompleted.onRegisterSucceed(userName, password);
			}
			
			if(mobileRegisterCompleted != null) {
				mobileRegisterCompleted.onRegisterSucceed(userName, password);
			}
			
			UserSdkData.getInstance().onActionCallback(10, statusCode, msg);
		}

	}

	private String getStringByName(String name) {
		return PackageUtils.findStringByName(name);
	}

}
