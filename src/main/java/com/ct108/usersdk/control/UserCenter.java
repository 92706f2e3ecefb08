/*
 * Maps named UI events to dialogs in the user account flows: each public static handler carries an
 * InjectHandlerEvent name, takes a Context plus an optional string-keyed argument map, pulls its
 * parameters out of that map, and builds the matching dialog. Handlers for account management,
 * phone binding and profile edits first call checkUserLogined, which reads the current user name
 * from the UserData singleton and shows a toast instead of a dialog when nobody is logged in.
 * Login, registration, password-recovery and activation handlers skip that check. Most dialogs
 * also receive the shared "DialogString" value from getDialogString.
 */
package com.ct108.usersdk.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;
import com.ct108.usersdk.ui.AccountManagerDialog;
import com.ct108.usersdk.ui.AccountToActive;
import com.ct108.usersdk.ui.CompleteAccountInfoDialog;
import com.ct108.usersdk.ui.FindPasswordByCustomerService;
import com.ct108.usersdk.ui.FindPasswordByEmailOrSecurePwdDialog;
import com.ct108.usersdk.ui.FindPasswordByHIDialog;
import com.ct108.usersdk.ui.FindPasswordByPhoneDialog;
import com.ct108.usersdk.ui.FindPasswordInputUsernameDialog;
import com.ct108.usersdk.ui.LoginDialog;
import com.ct108.usersdk.ui.MobileLoginDialog;
import com.ct108.usersdk.ui.ModifyMobileLoginDialog;
import com.ct108.usersdk.ui.ModifyNameAndPasswordDialog;
import com.ct108.usersdk.ui.ModifyPasswordByPasswordDialog;
import com.ct108.usersdk.ui.ModifyPasswordByPhoneDialog;
import com.ct108.usersdk.ui.ModifyPasswordByThirdAccountDialog;
import com.ct108.usersdk.ui.ModifyUserNameDialog;
import com.ct108.usersdk.ui.ModifyUserSexDialog;
import com.ct108.usersdk.ui.OpenMobileLoginDialog;
import com.ct108.usersdk.ui.PhoneBindOpeningDialog;
import com.ct108.usersdk.ui.PhoneBindUnOpenDialog;
import com.ct108.usersdk.ui.PhoneBindedDialog;
import com.ct108.usersdk.ui.PhoneUnbindDialog;
import com.ct108.usersdk.ui.RegisterDialog;
import com.ct108.usersdk.ui.RegisterOnekeyDialog;
import com.ct108.usersdk.ui.VerifyHadBindMobileDialog;

import java.util.HashMap;

public class UserCenter {

	/**
	 * Returns true only when UserData holds a non-empty user name. Otherwise it shows a short
	 * "user not logged in" toast and returns false, and the caller then creates no dialog.
	 */
	private static boolean checkUserLogined(Context context) {
		String loginingUserName = UserData.getInstance().getUserName();
		if (loginingUserName == null
				|| TextUtils.isEmpty(loginingUserName)) {
			Ct108Toast.makeText(context, "用户未登录", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Asks Utility.isNameCanBeModify about the current user name. When that returns false, it
	 * shows a long toast and returns false. It is only called after checkUserLogined has passed,
	 * because modifyname joins the two checks with a short-circuit &&, so at most one toast
	 * appears.
	 */
	private static boolean checkUsernameCanBeModified(Context context) {
		String userName = UserData.getInstance().getUserName();
		if (!Utility.isNameCanBeModify(userName)) {
			Ct108Toast.makeText(context, "该用户名不可被修改", Toast.LENGTH_LONG)
					.show();
			return false;
		}

		return true;
	}

	/**
	 * Returns the "DialogString" entry as text, or null when args is null or has no such key, so
	 * dialogs must accept a null string. A key that is present but mapped to null would throw from
	 * toString, so callers must not map a key to null.
	 */
	private static String getDialogString(HashMap<String, Object> args) {
		String strContent = null;
		if (args != null && args.containsKey("DialogString")) {
			strContent = args.get("DialogString").toString();
		}
		
		return strContent;
	}

	/**
	 * 显示用户中心对话框
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_CENTER")
	public static void enterUserCenterModifyBasicInfo(Context context,
			HashMap<String, Object> args) {
		// The account manager dialog opens only for a logged-in user; otherwise only the toast
		// from checkUserLogined appears.
		if (checkUserLogined(context)) {
			new AccountManagerDialog(context, getDialogString(args)).show();
		}

	}

	/**
	 * 切换账号
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_SWITCHACCOUNT")
	public static void switchAccount(Context context,
			HashMap<String, Object> args) {
		// accountName stays null when "UserName" is missing, so refreshUserName is skipped and the
		// dialog keeps its own initial name.
		String accountName = null;
		if (args != null && args.containsKey("UserName")) {
			accountName = args.get("UserName").toString();
		}
		
		boolean isFromUserCenter = false;
		// Only the exact string "YES" sets the flag; values such as "yes" or "true" leave it
		// false.
		if(args!=null&&args.containsKey("IsFromUserCenter")){
			isFromUserCenter = args.get("IsFromUserCenter").toString()
					.equals("YES");
		}
		
		
		// The third constructor argument is false here, while autoLogin passes true. Unlike most
		// handlers, show() is not called on this dialog; the user name and the user-center flag
		// are applied after construction.
		LoginDialog login = new LoginDialog(context, getDialogString(args), false);
		if(accountName != null) {
			login.refreshUserName(accountName);
		}		
		if(isFromUserCenter) {
			login.setIsFromUserCenter(true);
		}
	}

	/**
	 * 自动登录
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_AUTOLOGIN")
	public static void autoLogin(Context context, HashMap<String, Object> args) {

		// Same constructor as switchAccount but with true as the third argument, and the dialog is
		// not shown explicitly here either.
		new LoginDialog(context, getDialogString(args), true);

	}

	/**
	 * 进入普通注册页面
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_REGISTER_NORMAL")
	public static void registerNormal(Context context,
			HashMap<String, Object> args) {
		// No login check: registration is meant for users without an account.
		RegisterDialog register_dialog = new RegisterDialog(context,
				getDialogString(args));
		
		// The dialog is shown before the phone-specific calls below, so switching mode and sending
		// the SMS code act on a dialog that is already displayed.
		register_dialog.show();

		String mobile = null;
		if (args != null && args.containsKey("Mobile")) {
			mobile = args.get("Mobile").toString();
		}

		// With a "Mobile" entry, for example "13800000000", the dialog switches to phone
		// registration and sends an SMS code to that number. Without the entry it stays in its
		// default mode.
		if (mobile != null) {
			register_dialog.switchToRegisterByPhone();
			register_dialog.setPhoneNumberAndSendSmsCode(mobile);
		}
		
	}

	/**
	 * 进入一键注册页面
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_REGISTER_ONEKEY")
	public static void registeroneKey(Context context,
			HashMap<String, Object> args) {
		RegisterOnekeyDialog one_dialog;
		if (args != null
				&& args.containsKey("IsNeedToShowHealthyAdvice")) {
			String isNeedToShowHealthyAdviceString = args.get("IsNeedToShowHealthyAdvice")
					.toString();
			// Boolean.valueOf yields true only for "true", ignoring case; "YES" or "1" give false.
			// When the key is absent, the single-argument constructor is used instead.
			boolean IsNeedToShowHealthyAdvice = Boolean
					.valueOf(isNeedToShowHealthyAdviceString);
			one_dialog = new RegisterOnekeyDialog(context,
					IsNeedToShowHealthyAdvice);
		} else {
			one_dialog = new RegisterOnekeyDialog(context);
		}

		one_dialog.showOneKeyRegister();

	}

	/**
	 * 解绑手机（额外传一个IsFromUserCenter）标志
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MOBILEUNBIND")
	public static void unbindmobile(Context context,
			HashMap<String, Object> args) {
		if (checkUserLogined(context)) {
			String strFromUserCenter = "";
			if (args != null && args.containsKey("IsFromUserCenter")) {
				strFromUserCenter = args.get("IsFromUserCenter").toString();
			}
			// A missing "IsFromUserCenter" leaves the empty string, which gives false.
			boolean IsFromUserCenter = strFromUserCenter.equals("YES") ? true
					: false;
			new PhoneUnbindDialog(context, 
					getDialogString(args), 
					IsFromUserCenter).show();
		}
	}

	/**
	 * 已绑定手机但未开通页面
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MOBILEBINDED_AND_UNOPEN")
	public static void bindedandunopenmobile(Context context,
			HashMap<String, Object> args) {
		if (checkUserLogined(context)) {
			// No show() call is made on this dialog here, unlike the sibling phone-binding
			// handlers.
			new PhoneBindUnOpenDialog(context, getDialogString(args));
		}
	}

	@InjectHandlerEvent(name = "DIALOG_BIND_OPENING")
	public static void bindedandopeningmobile(Context context,
			HashMap<String, Object> args) {
		if (checkUserLogined(context)) {
			String strFromUserCenter = "";
			if (args != null && args.containsKey("IsFromUserCenter")) {
				strFromUserCenter = args.get("IsFromUserCenter").toString();
			}
			boolean IsFromUserCenter = strFromUserCenter.equals("YES") ? true
					: false;
			// The two branches differ only in the third argument, which always equals
			// IsFromUserCenter.
			if (IsFromUserCenter) {
				new PhoneBindOpeningDialog(context, getDialogString(args), true)
						.show();
			} else {
				new PhoneBindOpeningDialog(context, getDialogString(args), false)
						.show();
			}
		}
	}

	/**
	 * 修改用户名
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MODIFYNAME")
	public static void modifyname(Context context, HashMap<String, Object> args) {
		// Both checks must pass; a logged-in user whose name cannot be modified sees the second
		// toast instead of the dialog.
		if (checkUserLogined(context) && checkUsernameCanBeModified(context)) {
			new ModifyUserNameDialog(context, getDialogString(args)).show();
		}
	}

	/**
	 * 修改用户性别
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MODIFYSEX")
	public static void modifysex(Context context, HashMap<String, Object> args) {
		if (checkUserLogined(context)) {
			new ModifyUserSexDialog(context, getDialogString(args)).show();
		}
	}

	/**
	 * 已经绑定了手机
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MOBILEBINDED")
	public static void phonebinded(Context context, HashMap<String, Object> args) {
		if (checkUserLogined(context)) {
			new PhoneBindedDialog(context, getDialogString(args)).show();
		}
	}

	/**
	 * 通过手机号重置密码
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MODIFYPWDBYPHONE")
	public static void modifypasswordbyphone(Context context,
			HashMap<String, Object> args) {
		
		if (checkUserLogined(context)) {
			ModifyPasswordByPhoneDialog dialog = new ModifyPasswordByPhoneDialog(context, getDialogString(args));
			dialog.show();
		}

	}

	/**
	 * 通过硬件信息重置密码
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MODIFYPWDBYHARDINFO")
	public static void modifypasswordbyhardinfo(Context context,
			HashMap<String, Object> args) {

		// No login check: this password reset works from the supplied "UserName" and "UserID",
		// each defaulting to an empty string when absent.
		String userName = "";
		String userID = "";
		if (args != null && args.containsKey("UserName")) {
			userName = args.get("UserName").toString();
		}

		if (args != null && args.containsKey("UserID")) {
			userID = args.get("UserID").toString();
		}

		 FindPasswordByHIDialog dialog = new FindPasswordByHIDialog(context,
				 getDialogString(args), userName, userID);
		 dialog.show();

	}

	/**
	 * 通过密码重置密码
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_MODIFYPWDBYPASSWORD")
	public static void modifypasswordbypassword(Context context,
			HashMap<String, Object> args) {
		if (checkUserLogined(context)) {
			ModifyPasswordByPasswordDialog dialog = new ModifyPasswordByPasswordDialog(context, getDialogString(args));
			dialog.show();
		}
	}

	/**
	 * 第三方账号免验证修改密码
	 */
	@InjectHandlerEvent(name = "DIALOG_WITHOUT_VERIFY")
	public static void modifypasswordbywithoutverify(Context context,
			HashMap<String, Object> args) {

		// Like the hardware-info reset, this handler needs no logged-in user; the account comes
		// only from "UserName" and "UserID", which default to empty strings.
		String userName = "";
		String userID = "";
		if (args != null && args.containsKey("UserName")) {
			userName = args.get("UserName").toString();
		}

		if (args != null && args.containsKey("UserID")) {
			userID = args.get("UserID").toString();
		}

		ModifyPasswordByThirdAccountDialog dialog = 
				new ModifyPasswordByThirdAccountDialog(context, 
						getDialogString(args), userName, userID);
		dialog.show();
	}

	/**
	 * 通过activeUrl激活用户
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_ACTIVITY")
	public static void userActivity(Context context, HashMap<String, Object> args) {

		// When "ActiveUrl" is absent or null, AccountToActive receives an empty URL.
		String url = "";
		if (args != null && args.get("ActiveUrl") != null) {
			url = args.get("ActiveUrl").toString();
		}
		AccountToActive ata = new AccountToActive(context, url);
		ata.Show();
	}
	
	/**
	 * 使用传入的用户名和密码登录
	 */
	@InjectHandlerEvent(name = "DIALOG_USER_LOGINBYUSERINFO")
	public static void loginByUserInfo(Context context, HashMap<String, Object> args) {

		// Missing "UserName" or "Password" entries become empty strings. The LoginDialog is
		// constructed with them but not shown explicitly here.
		String userName = "";
		String password = "";

		if (args != null && args.containsKey("UserName")) {
			userName = args.get("UserName").toString();
		}

		if (args != null && args.containsKey("Password")) {
			password = args.get("Password").toString();
		}

		new LoginDialog(context, getDialogString(args), userName, password);


	}
	
	/**
	 * 请输入找回密码的用户名
	 */
	@InjectHandlerEvent(name = "DIALOG_INPUT_USERNAME")
	public static void switchToInputUsernameDialog(Context context,
			HashMap<String, Object> args) {
		
		// The prefilled name defaults to an empty string when "UserName" is absent.
		String userName = "";
		if (args != null && args.containsKey("UserName")) {
			userName = args.get("UserName").toString();
		}

		new FindPasswordInputUsernameDialog(context, getDialogString(args), userName).show();
	}	
	
	/**
	 * 通过手机验证码重置密码
	 */
	@InjectHandlerEvent(name = "DIALOG_FIND_PASSWORD_BY_PHONE")
	public static void switchToFindPasswordByPhoneDialog(Context context,
			HashMap<String, Object> args) {
		
		String userName = "";
		String mobilePhone = "";
		// All four parameters have defaults, so a null or empty args still builds the dialog:
		// empty name, phone and ID, and phone lookup off.
		boolean isFindPasswordByPhone = false;
		String userID = "";
		if (args != null && args.containsKey("UserName")) {
			userName = args.get("UserName").toString();
		}

		if (args != null && args.containsKey("MobilePhone")) {
			mobilePhone = args.get("MobilePhone").toString();
		}
		
		if (args != null && args.containsKey("IsFindPasswordByPhone")) {
			// Parsed with Boolean.valueOf, so only "true" in any case enables it; this differs
			// from the "YES" convention used for IsFromUserCenter.
			isFindPasswordByPhone = Boolean.valueOf(
					args.get("IsFindPasswordByPhone").toString()
					);
		}
		
		if (args != null && args.containsKey("UserID")) {
			userID = args.get("UserID").toString();
		}
		
		FindPasswordByPhoneDialog dialog = new FindPasswordByPhoneDialog(context, 
				getDialogString(args),
				userName, mobilePhone, isFindPasswordByPhone, userID);
		dialog.show();
	}
	
	/**
	 * 通过客服找回密码
	 */
	@InjectHandlerEvent(name = "DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE")
	public static void switchToFindPasswordByCustomerServiceDialog(Context context,
			HashMap<String, Object> args) {
		// No login check: recovery through customer service starts from an optional user name,
		// which defaults to an empty string.
		String userName = "";
		if (args != null && args.containsKey("UserName")) {
			userName = args.get("UserName").toString();
		}
		
		FindPasswordByCustomerService dialog = new FindPasswordByCustomerService(context, 
				getDialogString(args),
				userName);
		dialog.show();
	}
	
	/**
	 * 显示修改用户名和密码的对话框
	 */
	@InjectHandlerEvent(name = "DIALOG_MODIFY_USERNAME_AND_PASSWORD")
	public static void switchToModifyUserNameAndPasswordDialog(Context context,
			HashMap<String, Object> args) {
		// Only a logged-in user can open the combined name-and-password dialog.
		if(checkUserLogined(context))
		{
			new ModifyNameAndPasswordDialog(context, getDialogString(args)).show();
		}
	}
	
	/**
	 * 显示开通手机快速登录的对话框
	 */
	@InjectHandlerEvent(name = "OPEN_MOBILE_LOGIN")
	public static void openMobileLoginDialog(Context context,
			HashMap<String, Object> args) {
		
		if(checkUserLogined(context))
		{
			new OpenMobileLoginDialog(context, getDialogString(args)).show();
		}
	}
	
	/**
	 * 显示修改手机快速登录的对话框
	 */
	@InjectHandlerEvent(name = "MODIFY_MOBILE_LOGIN")
	public static void modifyMobileLoginDialog(Context context,
			HashMap<String, Object> args) {
		
		if(checkUserLogined(context))
		{
			// As in the other user-center handlers, only "YES" selects the true variant of
			// ModifyMobileLoginDialog.
			String strFromUserCenter = "";
			if (args != null && args.containsKey("IsFromUserCenter")) {
				strFromUserCenter = args.get("IsFromUserCenter").toString();
			}
			
			if (args != null && strFromUserCenter.equals("YES")) {
				new ModifyMobileLoginDialog(context, getDialogString(args), true).show();
			} else {
				new ModifyMobileLoginDialog(context, getDialogString(args), false).show();
			}
		}
	}
	
	/**
	 * 显示验证已绑定手机号码的对话框
	 */
	@InjectHandlerEvent(name = "VERIFY_HADBIND_MOBILE")
	public static void verifyHadBindMobileDialog(Context context,
			HashMap<String, Object> args) {
		
		if(checkUserLogined(context))
		{
			// An absent key or any value other than "YES" opens the dialog with false.
			String strFromUserCenter = "";
			if (args != null && args.containsKey("IsFromUserCenter")) {
				strFromUserCenter = args.get("IsFromUserCenter").toString();
			}
			
			if (args != null && strFromUserCenter.equals("YES")) {
				new VerifyHadBindMobileDialog(context, getDialogString(args), true).show();
			} else {
				new VerifyHadBindMobileDialog(context, getDialogString(args), false).show();
			}
		}
	}
	
	/**
	 * mobile短信登陆对话框
	 */
	@InjectHandlerEvent(name = "DIALOG_MOBILE_SMS_LOGINS")
	public static void mobileSmsLoginDialog(Context context,
			HashMap<String, Object> args) {
		
		String userName = "";
		// This handler reads "LoginingUserName" rather than "UserName"; a caller that passes only
		// "UserName" gets an empty prefilled name.
		if (args != null && args.containsKey("LoginingUserName")) {
			userName = args.get("LoginingUserName").toString();
		}
			
		new MobileLoginDialog(context, getDialogString(args),userName).show();

	}
	
	/**
	 * 邮箱或者安全密码找回密码对话框
	 */
	@InjectHandlerEvent(name = "DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD")
	public static void findPasswordByEmailOrSecurePwd(Context context,
			HashMap<String, Object> args) {
		
		// Unlike the other find-password handlers, this one requires a logged-in user.
		if(checkUserLogined(context))
		{
			FindPasswordByEmailOrSecurePwdDialog dialog = new FindPasswordByEmailOrSecurePwdDialog(context, getDialogString(args));
			dialog.show();
		}

	}
	
	/**
	 * 完善用户资料对话框
	 */
	@InjectHandlerEvent(name = "DIALOG_COMPLETE_ACCOUNT_INFO")
	public static void completeAccountInfo(Context context,
			HashMap<String, Object> args) {
		
		// Only a logged-in user can open the dialog for completing account details.
		if(checkUserLogined(context))
		{
			CompleteAccountInfoDialog dialog = new CompleteAccountInfoDialog(context, getDialogString(args));
			dialog.show();
		}

	}
}
