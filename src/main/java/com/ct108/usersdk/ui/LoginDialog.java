/*
 * Runs the account-and-password login dialog, either by inflating and wiring its form or, for
 * auto-login, by logging in straight away with saved credentials. Input is checked in
 * onLoginButtonClicked and then login passes it to a lazily created LoginPresenter, which reports
 * back through the ILoginDialog methods: toasts, error text, the verification-code row, and hint
 * dialogs. A static isShowing flag stops a second window from opening while one is up, and only
 * the dismiss listener clears it. The username and password text watchers share
 * isfromusernamechanges, isPasswordModified and lastUserName to choose between the masked
 * placeholder and typed text. Other screens are opened by name through DialogHelper, in most paths
 * after close().
 */
package com.ct108.usersdk.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.common.Utility;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.ThirdLogin.ThirdLoginHelper;
import com.ct108.usersdk.commom.MemberInfo;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.Ct108TextChangedListener;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.listener.OnUserDownListListener;
import com.ct108.usersdk.logic.UserMobileHelper;
import com.ct108.usersdk.presenter.LoginPresenter;
import com.ct108.usersdk.tools.UserDownList;
import com.ct108.usersdk.view.ILoginDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener, focus listener and dropdown callback, so every control routes
 * back into this instance.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener,
		ILoginDialog, OnUserDownListListener,View.OnFocusChangeListener {
	/**
	 * Static, so it is shared by every LoginDialog: it is set in showLoginAlertDialog and reset
	 * only by the dismiss listener registered in Show.
	 */
	private static boolean isShowing = false;

	private View layout;

	private int id_btn_shutdown;
	private int id_btn_login;
	private int id_btn_p_reg;
	private int id_btn_forgetpwd;
	private int id_edit_user;
	private int id_edit_pwd;
	private int id_healthy_advice;
	private int id_imgview_verifycode;
	private int id_username_clear;
	private int id_password_clear;
	private int id_btn_back;
	private int id_tv_sms_login;
	private int id_tv_qq_login;
	private int id_tv_wechat_login;
	/**
	 * Bottom edge of the health-advice text from its first layout pass without the code row; a
	 * later layout whose bottom is smaller hides the text.
	 */
	private int healthyInitY;// 提示框初始位置
	private ImageButton smsloginIb;
	private ImageButton wechatloginIb;
	private ImageButton qqloginIb;

	private TextView errorname;

	/**
	 * True while the verification-code row is visible; login then refuses an empty code and sends
	 * the code with getVerifyCodeID().
	 */
	private boolean needverify = false;
	/**
	 * Set by OnSelectedItem so that the username watcher skips resetting the clear button and
	 * password; the password watcher's afterTextChanged clears it again on the next password
	 * change.
	 */
	private boolean isfromusernamechanges = false; // 如果是从username输入框发生变化切换密码
	/**
	 * Username as of the last password edit; when the username has changed since then, the
	 * password watcher empties the password before the edit lands.
	 */
	private String lastUserName = ""; // username前一时刻的值

	/**
	 * Set on each login attempt and later handed to the find-password and mobile-register dialogs.
	 */
	private String loginingUserName; // 存储当前登录的用户名，如果调用goMobileRegisterHintDialog，
										// 将用户名读出填入手机注册编辑框
	private final String DEFAULT_PASSWORD = "******";
	/**
	 * False while edit_pwd holds the placeholder, so onLoginButtonClicked looks up the saved
	 * password instead of reading "******" as the password.
	 */
	private boolean isPasswordModified = false;
	/**
	 * Read only in onBackButtonClicked, and only for the MODIFY_MOBILE_LOGIN return path.
	 */
	private boolean isFromUserCenter = false;// 修改手机登录，从个人中心进入修改密码，页面返回也是从个人中心返回。
	/**
	 * Makes the layout listener capture healthyInitY once, on the first layout pass in non-verify
	 * mode.
	 */
	private boolean isFirst = true;
	/**
	 * Same one-shot capture, but for the baseline used while the verification row is shown,
	 * because that row moves the text.
	 */
	private boolean needVerifyIsFirst=true;

	/**
	 * Null until Show runs and again after close(), so showLoginAlertDialog rebuilds the window
	 * whenever this is null.
	 */
	private Dialog dialog = null;
	private ImageView verifyImage;
	private ImageView verifyCodeLineImageView;
	private RelativeLayout verifyLayout;
	/**
	 * Code id from the most recent verification image; it must match the code the user types.
	 */
	private String codeid;
	private EditText edit_user;
	private EditText edit_pwd;
	private EditText verify_code;
	private ImageButton username_clear;
	private ImageButton password_clear;

	private LoginPresenter loginPresenter;
	/**
	 * Saved-account dropdown, which calls back into OnInitDownList and OnSelectedItem.
	 */
	private UserDownList display_username;
	/**
	 * 需要验证码时提示框的初始位置
	 */
	private int needVerifyHealthyInitY;
	private TextView healthyTextView;
	private boolean isAutoLogin;

	/**
	 * 构造函数 - 登录提示框
	 * 
	 * @param context
	 *            当前的Activity
	 * @param username
	 *            用户名
	 * @param password
	 *            登录密码
	 */
	public LoginDialog(Context context, String dialogString, String username,
			String password) {
		super(context, dialogString);
		// Logs in at once without inflating the form; needverify is still false, so this is a
		// plain login.
		isAutoLogin = true;
		login(username, password);
	}

	public LoginDialog(Context context, String dialogString, boolean isAutoLogin) {
		super(context, dialogString);

		this.isAutoLogin = isAutoLogin;
		// Without auto-login the form is shown right away.
		if (!isAutoLogin) {
			showLoginAlertDialog();
		} else {
			UserContext userContext = new UserContext(context);
			MemberInfo memberInfo = userContext.getCurrentuser();
			// With no saved current user, auto-login turns into one-key registration unless the
			// config forbids it, in which case the normal form is shown.
			if (memberInfo == null) {
				if (ConfigReader.getInstance().isForbidAutoRegister()) {// 是否屏蔽自动注册弹窗
					showLoginAlertDialog();
					return;
				}
				// Asks the registration dialog to show the health advice, passed as the string
				// "true".
				HashMap<String, Object> userData = new HashMap<String, Object>();
				userData.put("IsNeedToShowHealthyAdvice",
						Boolean.valueOf(true).toString());
				DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY",
						userData);
				// 未登录直接跳注册界面, 不需要显示登录UI
				close();
			} else {
				// Reuses the saved name and password without showing the form.
				login(memberInfo.getName(), memberInfo.getPassword());
			}
		}
	}

	/**
	 * Creates the presenter on first use so that account login and third-party login share one
	 * instance.
	 */
	private LoginPresenter getLoginPresenter() {
		if (loginPresenter == null) {
			loginPresenter = new LoginPresenter(context, this);
		}
		return loginPresenter;
	}

	/**
	 * 显示登录窗体
	 */
	public void showLoginAlertDialog() {
		// Because the flag is static, a second LoginDialog that calls this while another window is
		// open returns without building anything.
		if (!isShowing) {
			isShowing = true;
		} else
			return;

		if (dialog == null) {
			layout = LayoutInflater.from(context).inflate(
					PackageUtils.getIdByName(context, "layout",
							"ct108_login_alert_dialog"), null);
			// Must run before the findViewById calls below, because they rely on the id fields it
			// fills.
			getRId();

			healthyTextView = (TextView) layout
					.findViewById(id_healthy_advice);
			edit_user = (EditText) layout.findViewById(id_edit_user);
			edit_pwd = (EditText) layout.findViewById(id_edit_pwd);
			username_clear = (ImageButton) layout
					.findViewById(id_username_clear);
			password_clear = (ImageButton) layout
					.findViewById(id_password_clear);
			errorname = (TextView) findViewByName(layout, "errorhint");
			verifyLayout = (RelativeLayout) findViewByName(layout,
					"verifycode_layout");
			verifyImage = (ImageView) layout.findViewById(PackageUtils
					.getIdByName(context, "id", "acquire_verify_image"));
			// onClick recognizes taps here through id_imgview_verifycode and fetches a fresh
			// image.
			verifyImage.setOnClickListener(this);
			verify_code = (EditText) layout.findViewById(PackageUtils
					.getIdByName(context, "id", "verify_code"));
			verifyCodeLineImageView = (ImageView) layout
					.findViewById(PackageUtils.getIdByName(context, "id",
							"verifyCodeLineImageView"));
			qqloginIb = (ImageButton) layout.findViewById(id_tv_qq_login);
			smsloginIb = (ImageButton) layout.findViewById(id_tv_sms_login);
			wechatloginIb = (ImageButton) layout
					.findViewById(id_tv_wechat_login);
			// Built before InitClick attaches the text watchers, so any text the dropdown fills in
			// during its init does not run them.
			displayName();
			InitClick(layout);
			initLoginWays();

			// Hides the back control instead of removing it, so it keeps its place in the layout.
			if (!needBackButton()) {
				findViewByName(layout, "back").setVisibility(View.INVISIBLE);
			}
			// In the TCY app build, the button for registering a named account is removed from the
			// layout.
			if (ConfigReader.getInstance().isFromTCYAPP()) {
				layout.findViewById(
						PackageUtils.getIdByName(context, "id",
								"personality_register")).setVisibility(
						View.GONE);
			}
			Show();
		}
	}

	/**
	 * 是否正在显示
	 */
	public boolean isShowDialog(){
		// A true static flag alone is not enough, because it may belong to another instance; this
		// instance must also hold a live window.
		return isShowing && dialog!=null;
	}

	/**
	 * 获取登录方式
	 */
	private void initLoginWays() {
		// These are the same codes that onClick passes to goThirdLogin for the QQ and WeChat
		// buttons; a button appears only if its login method is supported.
		if (ThirdLoginHelper.isThirdLoginWaySupported(context, 1)) {
			qqloginIb.setVisibility(View.VISIBLE);
		}
		if (ThirdLoginHelper.isThirdLoginWaySupported(context, 11)) {
			wechatloginIb.setVisibility(View.VISIBLE);
		}
	}

	private void Show() {
		dialog = Utility.createAlertDialog(context, layout);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Resetting here rather than in close() also covers dismissals that bypass
				// close().
				isShowing = false;
			}
		});
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

			@Override
			public boolean onBackKeyClicked() {
				// Back-key handling matches the shutdown button: close the window, then report the
				// cancellation.
				close();
				onLoginCancelled();
				return false;
			}
		});
	}

	/**
	 * View ids are looked up by resource name at runtime, so a renamed layout id gives an id that
	 * matches no view.
	 */
	private void getRId() {
		id_btn_shutdown = PackageUtils.getIdByName(context, "id",
				"shutdown_dialog");
		id_btn_login = PackageUtils.getIdByName(context, "id", "login");
		id_btn_p_reg = PackageUtils.getIdByName(context, "id",
				"personality_register");
		id_btn_forgetpwd = PackageUtils.getIdByName(context, "id",
				"forget_password");
		id_edit_user = PackageUtils.getIdByName(context, "id", "user");
		id_healthy_advice = PackageUtils.getIdByName(context, "id",
				"healthyAdviceTv");
		id_edit_pwd = PackageUtils.getIdByName(context, "id", "password");
		id_imgview_verifycode = PackageUtils.getIdByName(context, "id",
				"acquire_verify_image");
		id_username_clear = PackageUtils.getIdByName(context, "id",
				"username_clear");
		id_password_clear = PackageUtils.getIdByName(context, "id",
				"password_clear");
		id_btn_back = PackageUtils.getIdByName(context, "id", "back");
		id_tv_sms_login = PackageUtils.getIdByName(context, "id", "sms_login");
		id_tv_qq_login = PackageUtils.getIdByName(context, "id", "qq_login");
		id_tv_wechat_login = PackageUtils.getIdByName(context, "id",
				"wechat_login");

	}

	/**
	 * 初始化点击
	 * 
	 * @param layout
	 */
	@TargetApi(11)
	private void InitClick(View layout) {
		layout.findViewById(id_btn_shutdown).setOnClickListener(this);
		layout.findViewById(id_btn_login).setOnClickListener(this);
		layout.findViewById(id_btn_p_reg).setOnClickListener(this);
		layout.findViewById(id_btn_forgetpwd).setOnClickListener(this);
		layout.findViewById(id_username_clear).setOnClickListener(this);
		layout.findViewById(id_password_clear).setOnClickListener(this);
		layout.findViewById(id_btn_back).setOnClickListener(this);

		qqloginIb.setOnClickListener(this);
		smsloginIb.setOnClickListener(this);
		wechatloginIb.setOnClickListener(this);

		// Shows or hides the advice text by comparing the current bottom to the baseline for the
		// current mode. For example, if the first pass gives bottom=400 and a later one gives 250,
		// the text is hidden; when the bottom returns to 400 it shows again.
		healthyTextView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (needverify) {
					if(needVerifyIsFirst){
						needVerifyHealthyInitY = bottom;		
						needVerifyIsFirst = false;
					}
					if (bottom < needVerifyHealthyInitY)
						healthyTextView.setVisibility(View.INVISIBLE);
					else
						healthyTextView.setVisibility(View.VISIBLE);

				} else {
					if (isFirst) {
						healthyInitY = bottom;
						isFirst = false;
					}
					if (bottom < healthyInitY)
						healthyTextView.setVisibility(View.INVISIBLE);
					else
						healthyTextView.setVisibility(View.VISIBLE);
				}
			}
		});
		edit_user.setOnFocusChangeListener(this);// 用户名设置焦点改变监听
		edit_pwd.setOnFocusChangeListener(this);// 密码设置焦点改变监听

		// Each username change syncs the dropdown and shows or hides the code row; the code row
		// fetches a new image each time it is shown. Unless the change came from a dropdown pick,
		// the watcher then sets the clear button and fills the password: typing "abc" when "abc"
		// is saved gives "******", and any other name gives "".
		edit_user.addTextChangedListener(new Ct108TextChangedListener() {
			public void afterTextChanged(Editable arg0) {
				super.afterTextChanged(arg0);

				if (display_username != null) {
					display_username.setEditTextName(edit_user.getText()
							.toString());
					display_username.refreshUpButton();
				}
				
				if(UserData.getInstance().isNeedVerifyCode(edit_user.getText().toString())){
					showVerifyCodeLayout();
				}else{
					hideVerifyCodeLayout();
				}

				if (isfromusernamechanges == false) {
					// 设置username_clear清除按钮显示
					if (edit_user.getText().toString().equals("")) {
						username_clear.setVisibility(View.INVISIBLE);
					} else {
						username_clear.setVisibility(View.VISIBLE);
					}

					// 设置密码默认值
					String passWord = getPasswordByUsername(edit_user.getText()
							.toString());
					if (passWord != null) {
						setDefaultPassword();
					} else {
						edit_pwd.setText("");
					}
				}
			}
		});

		edit_pwd.addTextChangedListener(new Ct108TextChangedListener() {
			// Runs before any password change, including the placeholder fill caused by a username
			// change, so a password left over from the previous name is cleared first.
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				super.beforeTextChanged(arg0, arg1, arg2, arg3);

				// 如果从用户名改变到密码，即username与lastusername不一致，清空密码
				if (lastUserName.equals(edit_user.getText().toString()) == false) {
					lastUserName = edit_user.getText().toString();
					edit_pwd.setText("");
				}
			}

			// A dropdown pick consumes its flag here once; any other change marks the password as
			// typed, which is why setDefaultPassword resets isPasswordModified after its setText.
			public void afterTextChanged(Editable arg0) {
				super.afterTextChanged(arg0);

				if (isfromusernamechanges == true) {
					isfromusernamechanges = false;
				} else {
					// 设置password_clear清除按钮显示
					if (edit_pwd.getText().toString().equals("")) {
						password_clear.setVisibility(View.INVISIBLE);
					} else {
						password_clear.setVisibility(View.VISIBLE);
					}
					isPasswordModified = true;
				}
			}

		});
	}

	/**
	 * 显示下拉用户名
	 */
	private void displayName() {
		display_username = new UserDownList(context, layout, null);
		display_username.setUserDownListCallback(this);
		display_username.onInit();
	}

	public void onClick(View v) {
		// Dispatches on the ids resolved in getRId; a view whose id matches none of them is
		// ignored.
		int weightId = v.getId();

		if (id_btn_shutdown == weightId) {
			close();
			// Cancellation is reported only after the window has closed.
			onLoginCancelled();
		} else if (id_btn_login == weightId) {
			onLoginButtonClicked();
		} else if (id_btn_back == weightId) {
			onBackButtonClicked();
		} else if (id_btn_p_reg == weightId) {
			close();
			DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL");
		} else if (id_btn_forgetpwd == weightId) {
			close();
			// 忘记密码
			String username = edit_user.getText().toString();
			HashMap<String, Object> userData = new HashMap<String, Object>();
			userData.put("UserName", username);
			DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", userData);
			onLoginCancelled();
		} else if (id_imgview_verifycode == weightId) {
			// 登录刷新验证码
			doGetVerifyImage(verifyImage);
		} else if (id_username_clear == weightId) {
			// 清空用户名
			edit_user.setText("");
		} else if (id_password_clear == weightId) {
			// 清空密码
			edit_pwd.setText("");
		} else if (id_tv_sms_login == weightId) {
			switchToMobileLoginDialog();
		} else if (id_tv_qq_login == weightId) {
			goThirdLogin(1);
		} else if (id_tv_wechat_login == weightId) {
			goThirdLogin(11);
		}
	}

	/**
	 * 第三方登录
	 * 
	 * @param thirdLoginID
	 */
	private void goThirdLogin(int thirdLoginID) {
		// Shows the loading state; the presenter's result arrives later through the ILoginDialog
		// methods.
		showLoading();
		loginPresenter = getLoginPresenter();
		loginPresenter.login(thirdLoginID);
	}

	private void onBackButtonClicked() {
		close();
		// Reopens the dialog that launched this one, using dialogString. The mobile-login-change
		// path also passes VERIFY_HADBIND_MOBILE and, when set, the user-center origin.
		if (dialogString.equals("MODIFY_MOBILE_LOGIN")) {
			// 如果从修改密码登录框返回
			HashMap<String, Object> userData = new HashMap<String, Object>();
			userData.put("DialogString", "VERIFY_HADBIND_MOBILE");
			if (isFromUserCenter) {
				// 修改手机登录，从个人中心进入修改密码，页面返回也是从个人中心返回。
				userData.put("IsFromUserCenter", "YES");
			}
			DialogHelper.showUserDialog(dialogString, userData);
		} else {
			DialogHelper.showUserDialog(dialogString);
		}
	}

	/**
	 * Checks run in a fixed order (blank name, blank password, UTF-8 name, UTF-8 password), and
	 * the first failure shows its message and stops. With the placeholder untouched and no saved
	 * entry for the name, the password becomes "" and is rejected as blank.
	 */
	private void onLoginButtonClicked() {
		hideErrorText();

		String userName = edit_user.getText().toString();
		String password;
		if (isPasswordModified) {
			password = edit_pwd.getText().toString();
		} else {
			password = getPasswordByUsername(userName);
		}
		if (password == null)
			password = "";

		if (userName.equals("") || userName == "") {
			showErrorText("账号不符合规范");
			return;
		}

		if (password.equals("") || password == "") {
			showErrorText("密码不符合规范");
			return;
		}

		if (!UnicodeHelper.isUTF8(userName.getBytes())) {
			showErrorText("账号不符合规范");
			return;
		}

		if (!UnicodeHelper.isUTF8(password.getBytes())) {
			showErrorText("密码不符合规范");
			return;
		}

		login(userName, password);
	}

	private void login(String userName, String password) {
		// Recorded before validation of the code, so hint dialogs opened later see the name that
		// was last attempted.
		loginingUserName = userName; // 记录下正在登录的用户名

		this.loginPresenter = getLoginPresenter();
		if (needverify) {
			String verifycodeString = verify_code.getText().toString();
			// An empty code shows an error without the loading state and without calling the
			// presenter.
			if (verifycodeString.equals("")) {
				showErrorText("验证码不符合规范");
			} else {
				showLoading();
				loginPresenter.login(userName, password, verifycodeString,
						getVerifyCodeID());
			}
		} else {
			showLoading();
			loginPresenter.login(userName, password);
		}
	}

	@Override
	public void hideLoginLoading() {
		hideLoading();
	}

	@Override
	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 隐藏错误提示
	 */
	private void hideErrorText() {
		errorname.setText("");
		errorname.setVisibility(View.GONE);
	}

	@Override
	public void showErrorText(String message) {
		errorname.setText(message);
		errorname.setVisibility(View.VISIBLE);
	}

	@Override
	public void goFindPassWordHintDialog() {
		// The listener hides this layout while the hint is up; "continue" restores it, and "find
		// password" closes this dialog and opens username input.
		HintDialog hintDialog = new HintDialog(context,
				onGoFindPasswordHintDialogListener);
		hintDialog.setContent("您已经多次密码错误，去找回密码？");
		hintDialog.setLeftButtonString("继续登录");
		hintDialog.setRightButtonString("去找回密码");
		hintDialog.show();
	}

	@Override
	public void goMobileRegisterHintDialog() {
		HintDialog hintDialog = new HintDialog(context,
				onGoRegisterHintDialogListener);
		hintDialog.setContent("您输入的手机号未注册，去手机注册？");
		hintDialog.setLeftButtonString("返回修改");
		hintDialog.setRightButtonString("去手机注册");
		hintDialog.show();

		// The error text stays under the form, so it is still there after the user returns from
		// the hint.
		showErrorText("该手机未注册");
	}

	@Override
	public void goMobileLoginHintDialog() {
		// The hint is offered only if the lookup for the typed name returns 0; any other result
		// leaves the screen as it is.
		UserMobileHelper.isOpenMobileLoginByMobile(edit_user.getText()
				.toString(), new MCallBack() {
			@Override
			public void onCompleted(int result, String msg,
					HashMap<String, Object> data) {

				if (result == 0) {
					HintDialog hintDialog = new HintDialog(context,
							onGoMobileLoginHintDialogListener);
					hintDialog.setContent("密码错误，您可以发送短信登录哦");
					hintDialog.setLeftButtonString("返回登录");
					hintDialog.setRightButtonString("去短信登录");
					hintDialog.show();
				}
			}
		});
	}

	@Override
	public void goActivateDialog(String activeUrl) {
		HashMap<String, Object> userData = new HashMap<String, Object>();
		// The activation address goes to the activation dialog unchanged.
		userData.put("ActiveUrl", activeUrl);
		DialogHelper.showUserDialog("DIALOG_USER_ACTIVITY", userData);
	}

	@Override
	public void showVerifyCodeLayout() {
		verifyLayout.setVisibility(View.VISIBLE);
		verifyCodeLineImageView.setVisibility(View.VISIBLE);
		doGetVerifyImage(verifyImage);

		needverify = true;
	}

	private void hideVerifyCodeLayout() {
		verifyLayout.setVisibility(View.GONE);
		verifyCodeLineImageView.setVisibility(View.GONE);
		needverify = false;
		// Also clears any code-related error text.
		hideErrorText();
	}

	/**
	 * 更新默认的下拉列表值
	 */
	@Override
	public void OnInitDownList() {
		UserContext userInfo = new UserContext(context);
		MemberInfo member = userInfo.getUserUtilsCurrentuser();

		if (member != null) {
			edit_user.setText(member.getName());
			setDefaultPassword();

			if (display_username != null) {
				display_username.setEditTextName(edit_user.getText().toString());
			}

			if (UserData.getInstance().isNeedVerifyCode(member.getName())) {
				showVerifyCodeLayout();
			}
		}
	}

	/**
	 * 刷新用户名输入框
	 * 
	 * @param userName
	 */
	public void refreshUserName(String userName) {
		// A non-empty name is filled in with the placeholder even if no password is saved for it;
		// a null or empty name falls back to the current saved account.
		if (userName != null && userName.length() > 0) {
			edit_user.setText(userName);

			setDefaultPassword();
		} else {
			UserContext userInfo = new UserContext(context);
			MemberInfo member = userInfo.getUserUtilsCurrentuser();

			if (member != null) {
				edit_user.setText(member.getName());

				// Keeps lastUserName in step with the filled name, so the password watcher does
				// not see a username change and empty the placeholder.
				lastUserName = edit_user.getText().toString();

				if (display_username != null) {
					display_username.setEditTextName(edit_user.getText()
							.toString());
				}

				if (UserData.getInstance().isNeedVerifyCode(member.getName())) {
					showVerifyCodeLayout();
				}
				setDefaultPassword();
			}

		}

		if (UserData.getInstance().isNeedVerifyCode(userName)) {
			showVerifyCodeLayout();
		}
		edit_user.requestFocus();
		edit_pwd.clearFocus();
		// Clear-button visibility is set only for an explicitly passed name; the fallback path
		// leaves it to the watchers.
		if (userName != null && userName.length() > 0) {
			username_clear.setVisibility(View.VISIBLE);
			password_clear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 响应下拉选择
	 */
	@Override
	public void OnSelectedItem(String name, String password) {
		// The password argument is ignored; the saved password is looked up by name at login time,
		// while the field shows only the placeholder.
		isfromusernamechanges = true;

		edit_user.setText(name);
		setDefaultPassword();

		edit_user.requestFocus();
		edit_pwd.clearFocus();

		username_clear.setVisibility(View.VISIBLE);
		password_clear.setVisibility(View.INVISIBLE);
	}

	private void setDefaultPassword() {
		// Order matters: setText runs the watcher, which sets isPasswordModified to true, so the
		// flag must be cleared afterwards.
		edit_pwd.setText(DEFAULT_PASSWORD);
		isPasswordModified = false;
	}

	/**
	 * On result 0 it clears the typed code, stores the new CodeID and shows the bitmap; any other
	 * result shows an error. A null data map throws NullPointerException, which is caught and
	 * reported the same way.
	 */
	private void doGetVerifyImage(final ImageView imageView) {
		showLoading();
		UserTask.getLoginVerifyImage(new MCallBack() {
			@Override
			public void onCompleted(int result, String msg,
					HashMap<String, Object> data) {
				hideLoading();
				if (result == 0) {
					try {
						verify_code.setText("");
						setVerifyCodeID((String) data.get("CodeID"));
						Bitmap bmp = (Bitmap) data.get("VerifyImage");
						imageView.setImageBitmap(bmp);
					} catch (NullPointerException e) {
						showErrorText("获取验证码失败");
					}

				} else {
					showErrorText("获取验证码失败");
				}
			}

		});
	}

	public String getVerifyCodeID() {
		return codeid;
	}

	public void setVerifyCodeID(String verifyCodeID) {
		this.codeid = verifyCodeID;
	}

	private void onLoginCancelled() {
		UserSdkData.getInstance().onActionCallback(1, UserResultStatus.Cancelled, "取消登录");
	}
	
	/**
	 * 通过用户名获得密码
	 * 
	 * @param username
	 * @return
	 */
	private String getPasswordByUsername(String username) {
		// Scans the saved members in order and returns the password of the first exact,
		// case-sensitive name match, or null if there is none; callers treat null as "no saved
		// password".
		UserContext userinfo = new UserContext(context);
		ArrayList<MemberInfo> infos = userinfo.getMembers();
		MemberInfo info;
		// 登录密码取值
		for (int i = 0; i < infos.size(); i++) {
			info = infos.get(i);
			if (info.getName().equals(username)) {
				return info.getPassword();
			}
		}

		return null;
	}

	public void setIsFromUserCenter(boolean isFromUserCenter) {
		this.isFromUserCenter = isFromUserCenter;
	}

	/**
	 * 跳入手机短信登录窗口
	 */
	private void switchToMobileLoginDialog() {
		// The "return to" target is account switching; the typed name is forwarded only if it is a
		// valid phone number.
		close();
		HashMap<String, Object> userData = new HashMap<String, Object>();
		userData.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
		// 如果用户名是合法手机号，默认为登录手机号
		if (com.ct108.usersdk.tools.Utility
				.isVaildPhonenumber(edit_user.getText().toString()))
			userData.put("LoginingUserName", edit_user.getText().toString());

		DialogHelper.showUserDialog("DIALOG_MOBILE_SMS_LOGINS", userData);
	}

	/**
	 * 关闭对话框
	 */
	public void close() {
		// dismiss() runs the listener that resets isShowing; nulling the field lets
		// showLoginAlertDialog build a new window later.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 焦点监听
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
		// A clear button is visible only while its field has focus and is non-empty; losing focus
		// always hides it.
		if (view.getId() == id_edit_user) {
			if (hasFocus){			
				if (!edit_user.getText().toString().equals(""))
					username_clear.setVisibility(View.VISIBLE);
				else
					username_clear.setVisibility(View.INVISIBLE);
			}else{						
				username_clear.setVisibility(View.INVISIBLE);
			}
		}

		if (view.getId() == id_edit_pwd) {
			if(hasFocus){
				if (!edit_pwd.getText().toString().equals(""))
					password_clear.setVisibility(View.VISIBLE);
				else
					password_clear.setVisibility(View.INVISIBLE);
			}else{						
				password_clear.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * All three hint listeners hide the login layout while their hint is shown and restore it on
	 * back or the left button; only their right button differs. Here the right button goes
	 * straight to SMS login.
	 */
	private OnHintDialogListener onGoMobileLoginHintDialogListener = new OnHintDialogListener() {
		@Override
		public void hintDialogToShow() {
			// 隐藏登录主界面
			layout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			// 返回登录主界面
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			// 回到登录主界面
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			// 直接进入手机短信登录页面，都不用用户去选择了
			switchToMobileLoginDialog();
		}

	};

	private OnHintDialogListener onGoFindPasswordHintDialogListener = new OnHintDialogListener() {
		@Override
		public void hintDialogToShow() {
			// 隐藏登录主界面
			layout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			// 返回登录主界面
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			// 回到登录主界面
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			// 关闭登录界面
			close();
			// 跳转到找回密码界面
			HashMap<String, Object> userData = new HashMap<String, Object>();
			userData.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
			// The name from the failed attempt is passed only if a login has been attempted.
			if (loginingUserName != null) {
				userData.put("UserName", loginingUserName);
			}
			DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME", userData);
		}
	};

	private OnHintDialogListener onGoRegisterHintDialogListener = new OnHintDialogListener() {
		@Override
		public void hintDialogToShow() {
			// 隐藏登录主界面
			layout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void hintDialogBackButtonClicked() {
			// 返回登录主界面
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogLeftButtonClicked() {
			// 回到登录主界面
			layout.setVisibility(View.VISIBLE);
		}

		@Override
		public void hintDialogRightButtonClicked() {
			// 关闭登录界面
			close();
			// 跳转到手机注册界面
			HashMap<String, Object> userData = new HashMap<String, Object>();
			// The failed login name is passed as the mobile number for registration; this hint is
			// raised when that number is not registered.
			if (loginingUserName != null) {
				userData.put("Mobile", loginingUserName);
			}
			userData.put("DialogString", "DIALOG_USER_SWITCHACCOUNT");
			DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL", userData);
		}
	};

}
