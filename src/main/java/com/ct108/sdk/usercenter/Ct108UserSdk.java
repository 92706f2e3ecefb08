/*
 * Static entry points that start login flows and open the user-account dialogs. Login-style calls
 * first store the game id and extra info in AppDataCenter. They then either start a silent login
 * or ask DialogHelper for a named dialog. The dialog chosen depends on flags held in the UserData
 * singleton, such as whether a phone, email or secure password is bound. init replaces the stored
 * instance, and its one-argument form also registers the action callback on UserSdkData.
 */
package com.ct108.sdk.usercenter;

import android.util.Log;

import com.ct108.sdk.Ct108Sdk;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.Map;

import org.json.JSONObject;

public class Ct108UserSdk {
	private static final String TAG = "Ct108UserSdk";
	private static Ct108UserSdk instance = null;
	

	/**
	 * Re-creates the instance and sets the callback that gets the user dialogs' results.
	 */
	public static void init(ActionCallback actioncallback) {
		// Rebuilds the instance first, then hands the callback to UserSdkData.
		init();
		UserSdkData.getInstance().setActionCallback(actioncallback);
	}
	
	public static synchronized void init() {
		// A previous instance is dropped, not reused, so each call creates a new one.
		if (instance != null) {
			instance = null;
		}

		instance = new Ct108UserSdk();


		Log.d(TAG, "init successful");
	}
		
	/**
	 * 登录账号
	 */
	public static void LoginByUserinfo(String userName,String passWord){
		DialogHelper.LoginByUserinfo(userName, passWord);
	}
	
	/**
	 * 设置用户性别
	 */
	public static void updateSex(Map<String, Object> data, MCallBack mcallback) {
		UserTask.updateSex(data, mcallback);
	}
	
	public static void silentLogin(int gameid,JSONObject extinfo){
		AppDataCenter.getInstance().setGameID(gameid);
		AppDataCenter.getInstance().setExtInfo(extinfo);
		new UserLoginHelper(Ct108Sdk.getTopContext()).silentLogin(gameid);
	}
	
	/**
	* @explain 打开登录界面
	*/
	public static void AutoLogin(int gameid,JSONObject extinfo) {
		AppDataCenter.getInstance().setGameID(gameid);
		AppDataCenter.getInstance().setExtInfo(extinfo);
		// A successful last login leads to the auto-login dialog; otherwise the user is sent to
		// account switching.
		if(UserSdkData.getInstance().isLastLoginSucceed()){
		    DialogHelper.showUserDialog("DIALOG_USER_AUTOLOGIN");
		}else{
		    DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
		}
	}
	

	/**
	* @explain 打开登录界面
	*/
	public static void ShowLoginDialog() {
	    DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
	}
	
	public static void ShowLoginDialog(int gameid,JSONObject extinfo) {
		AppDataCenter.getInstance().setGameID(gameid);
		AppDataCenter.getInstance().setExtInfo(extinfo);
	    DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
	}
	/**
	* @explain 显示个人中心
	*/
	public static void ShowUserCenter() {
		DialogHelper.showUserDialog("DIALOG_USER_CENTER");
	}
	
	
	/**
	 * 显示昵称修改界面
	 */
	public static void ShowModifyNameDialog() {
		DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME");
	}
	
	
	/**
	 * 显示密码修改界面
	 */
	public static void ShowModifyPasswordDialog() {
		// Picks the password dialog by what the account can verify with, and a bound phone always
		// wins. With no email and no secure password, a one-key hardware-info registration gets
		// the hardware-info dialog. In that case a third-party user whose old password is empty
		// and not yet modified gets the no-verification dialog, and anyone else gets the
		// old-password dialog. A bound email or secure password leads to the email or
		// secure-password dialog.
		if (UserData.getInstance().isBindMobile()){
			DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPHONE");
		}else if(!UserData.getInstance().getIsBindEmail() && !UserData.getInstance().getHasSecurePassWord()){
		    if(UserData.getInstance().isCurrentMobileRegUser()){
	            DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYHARDINFO");
	        }else if(UserData.getInstance().getUserType() == UserData.THIRD_USER && UserData.getInstance().isOldPasswordNull() && !UserData.getInstance().getPasswordIsModified()){
	            DialogHelper.showUserDialog("DIALOG_WITHOUT_VERIFY");
	        }else {
	            DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPASSWORD");
	        }
		}else{
		    DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD");
		}
	}
	
	
	/**
	 * 手机绑定解绑
	 */
	public static void ShowBindUnbindPhoneDialog() {
		if (UserData.getInstance().isBindMobile()){
			// A bound phone shows one of two bound-phone dialogs, depending on whether mobile
			// logon is open; an unbound phone goes to the open-mobile-login dialog.
			if(UserData.getInstance().isOpenMobileLogon()){
				DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED");
			}else{
				DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED_AND_UNOPEN");
			}
		} else {
			DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN");
		}
	}
	
	/**
	 * 手机解绑
	 */
	public static void ShowUnbindPhoneDialog() {
		// Without a bound phone this method shows nothing.
		if (UserData.getInstance().isBindMobile()){	
			DialogHelper.showUserDialog("DIALOG_USER_MOBILEUNBIND");		
		}
	}
	
	/**
	 * 提醒已开通手机登录
	 */
	public static void ShowOpenMobileLoginDialog() {
		DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN");
	}
	
	public static void ShowModifyMobileLoginDialog() {
		DialogHelper.showUserDialog("MODIFY_MOBILE_LOGIN");
	}
	
	/**
	 * 性别
	 */
	public static void ShowModifySexDialog() {
		DialogHelper.showUserDialog("DIALOG_USER_MODIFYSEX");
	}
	
	public static void ShowVerifyHadBindDialog(){
		if (UserData.getInstance().isBindMobile()) {
			DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE");
		}
	}
	
	/**
     * 判断当前用户账号信息是否已完整
     */
    public static boolean isAccountInfoCompleted() {
        // Logged-out users count as complete, so completeAccountInfo opens nothing for them.
        if (!UserData.getInstance().getIsLogined())
        {
            return true;
        }
        
        // 判断用户名是否为默认用户名
        boolean isCustomName = !Utility.isNameCanBeModify(UserData.getInstance().getUserName());
        
        // 判断是否有密码
        boolean isSetPwd = !(UserData.getInstance().isOldPasswordNull() && !UserData.getInstance().getPasswordIsModified());
        
        // 判断是否绑定手机
        boolean isBindPhone = UserData.getInstance().isBindMobile();
        
        // 判断是否有保密密码
        boolean isBindSecurePwd = UserData.getInstance().getHasSecurePassWord();
        
        // Needs a non-default name plus at least one way to verify. For example, a custom name
        // with only a secure password gives true, while a default name gives false whatever else
        // is set.
        return isCustomName && (isSetPwd || isBindPhone || isBindSecurePwd);
    }
    
    /**
     * 弹出补充用户信息弹框界面
     */
    public static void completeAccountInfo() {
    	if (!isAccountInfoCompleted()) {
    		DialogHelper.showUserDialog("DIALOG_COMPLETE_ACCOUNT_INFO");
    	} 
    }
	
	public static String GetUserId() {
		// Returns the numeric id as its decimal text.
		return "" + UserData.getInstance().getUserId();
	}
	
	public static String GetUserName() {
		return "" + UserData.getInstance().getUserName();
	}
	
	public static boolean GetIsLogined() {
		return UserData.getInstance().getIsLogined();
	}
}
