/*
 * Acts as the game-facing facade of the SDK. Most calls fetch the current plugin from
 * TcyPluginWrapper, and many first check a feature flag in ConfigReader. User data comes straight
 * from Ct108OpenUserData. Outcomes are not returned: they reach the game as broadcasts through
 * TcyListenerWrapper.onCallback, often later from a plugin callback. Login, silent login and
 * account switch all store the game id before the extra info on the plugin's context, because
 * filling in RecommenderID reads that game id.
 */
package com.ct108.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.common.ConfigReader;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.usercenter.Ct108OpenUserData;
import com.ct108.sdk.usercenter.Ct108UserSdk;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class AppProtocol {
	/**
	 * Created lazily in the synchronized getInstance(); the private constructor keeps it the only
	 * instance.
	 */
	static AppProtocol _instance;

	public synchronized static AppProtocol getInstance() {
		if (_instance == null)
			_instance = new AppProtocol();

		return _instance;
	}

	private AppProtocol() {
	}

	public int getUserId() {
		return Ct108OpenUserData.getUserId();
	}

	public int getLastTcyUserId() {
		return Ct108OpenUserData.getLastTcyUserId();
	}

	public String getLastTcyUserName() {
		return Ct108OpenUserData.getLastTcyUserName();
	}

	/**
	 * Reports false whenever no plugin is loaded, even if stored user data says logged in.
	 * Otherwise it reads the stored flag rather than asking the plugin.
	 */
	public boolean isLogined() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return false;
		else
			return Ct108OpenUserData.getIsLogined();
	}

	public String getUserName() {
		return Ct108OpenUserData.getUserName();
	}

	public String getToken() {
		return Ct108OpenUserData.getToken();
	}

	/**
	 * True only for a non-empty name containing '@' or '~'. For example, "abc@x" gives true and
	 * "abc" gives false.
	 */
	public boolean isSupportModifyName() {
		String userName = getUserName();

		return userName != null && !TextUtils.isEmpty(userName)
				&& (userName.contains("@") || userName.contains("~"));
	}

	public void modifyName() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin != null && plugin.isLogined()) {
			plugin.modifyName();
		}
	}

	/**
	 * Needs both a loaded plugin and the "switchAccount" flag. accountSwitch relies on this check,
	 * so it does nothing without a plugin.
	 */
	public boolean isSupportSwitchAccount() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return false;
		else
			return ConfigReader.getInstance().isSupoort("switchAccount");
	}

	public void accountSwitch(int gameID) {
		accountSwitch(gameID, null);
	}

	public void accountSwitch(int gameID, JSONObject StatExtInfo) {
		if (isSupportSwitchAccount() == false) {
			Log.d("AppProtocol", "配置上不支持切换账号");
			return;
		}

		PluginProtocol plugin = TcyPluginWrapper.getPlugin();

		if (plugin != null) {
			// 检测登陆状态
			if (plugin.isLogined() == false) {
			}
			// The game id is set before the extra info: setExtInfo looks up a missing
			// RecommenderID by getGameId().
			plugin.pluginContext.setGameId(gameID);
			plugin.pluginContext.setExtInfo(StatExtInfo);

			plugin.accountSwitch();
		}
	}

	public String getFirstRegisterType() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return null;
		else
			return ConfigReader.getInstance().getFirstRegisterType();
	}

	public boolean getLoginFailedCloseDialog() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return false;
		else
			return ConfigReader.getInstance().getLoginFailedCloseDialog();
	}

	/**
	 * One shared callback handed to plugin.waitingForExit. On confirm, the plugin logs out and is
	 * destroyed before EXIT_SUCCESSED is broadcast. In other events it is destroyed only when
	 * isLogouted is true, and the message and table are passed on. Of the table, only StatusCode
	 * reaches listeners.
	 */
	static final LogoutCallback logoutCallback = new LogoutCallback() {

		@Override
		public void onConfirm() {
			TcyPluginWrapper.getPlugin().logout();
			TcyPluginWrapper.getPlugin().destroy();
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.EXIT_SUCCESSED, null, null);
		}

		@Override
		public void onCancel() {
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.EXIT_CANCENLED, null, null);
		}

		@Override
		public void onOtherEvent(boolean isLogouted, String msgString,
				Hashtable<String, String> table) {
			if (isLogouted)
				TcyPluginWrapper.getPlugin().destroy();

			TcyListenerWrapper.getInstance().onCallback(
					isLogouted ? TcySDKListener.EXIT_SUCCESSED : TcySDKListener.EXIT_CANCENLED, msgString, table);
		}
	};

	/**
	 * Broadcasts EXIT_NOTHING at once when there is no plugin or "waittingExit" is off. Otherwise
	 * the exit result arrives later through logoutCallback.
	 */
	public void exit() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();

		if (plugin == null)
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.EXIT_NOTHING, null, null);
		else {
			if (ConfigReader.getInstance().isSupoort("waittingExit") == false)
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.EXIT_NOTHING, null, null);
			else
				plugin.waitingForExit(logoutCallback);
		}
	}

	public void login(int gameID) {
		login(gameID, null);
	}

	/**
	 * With no plugin, LOGIN_FAILED is broadcast with a message. Otherwise the login result is left
	 * to the plugin.
	 */
	public void login(int gameID, JSONObject StatExtInfo) {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();

		if (plugin == null) {
			// 提示未找到登录插件
			TcyListenerWrapper.getInstance().onCallback(
					TcySDKListener.LOGIN_FAILED, "未找到登录插件", null);
		} else {
			plugin.pluginContext.setGameId(gameID);
			plugin.pluginContext.setExtInfo(StatExtInfo);
			plugin.login();
		}
	}

	public void silentLogin(int gameID) {
		silentLogin(gameID, null);
	}

	public void silentLogin(int gameID, boolean isShowDialog) {
		silentLogin(gameID, null);
	}

	/**
	 * Follows the same path as login(), but calls the plugin's silentLogin, which by default does
	 * nothing.
	 */
	public void silentLogin(int gameID, JSONObject StatExtInfo) {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null) {
			// 提示未找到登录插件
			TcyListenerWrapper.getInstance().onCallback(
					TcySDKListener.LOGIN_FAILED, "未找到登录插件", null);
		} else {
			plugin.pluginContext.setGameId(gameID);
			plugin.pluginContext.setExtInfo(StatExtInfo);
			plugin.silentLogin();
		}
	}

	public void silentLogin(int gameID, JSONObject StatExtInfo,
			boolean isShowDialog) {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null) {
			// 提示未找到登录插件
			TcyListenerWrapper.getInstance().onCallback(
					TcySDKListener.LOGIN_FAILED, "未找到登录插件", null);
		} else {
			plugin.pluginContext.setGameId(gameID);
			plugin.pluginContext.setExtInfo(StatExtInfo);
			plugin.silentLogin();
		}
	}

	/**
	 * Receives the result of order creation started by startPay. UserResultStatus.Exception
	 * reports a fixed message with code -3. Any other non-zero code forwards the plugin's own code
	 * and error. Zero passes the order data to OnPayOrder so the plugin can start payment. Both
	 * failure branches broadcast PAY_FAILED and also call onCreateTradeFailed, which by default
	 * shows a toast.
	 */
	static final OrderCreateCallback orderCreateCallback = new OrderCreateCallback() {

		@Override
		public void OnCreateResult(int resultCode, String err,
				Hashtable<String, String> data) {
			if (resultCode == UserResultStatus.Exception) {
				TcyListenerWrapper.getInstance().onCallback(
						TcySDKListener.PAY_FAILED, "创建订单失败", null);
				TcyPluginWrapper.getPlugin().onCreateTradeFailed(
						-3, "创建订单失败");
			} else if (resultCode != 0) {
				TcyListenerWrapper.getInstance().onCallback(
						TcySDKListener.PAY_FAILED, err, null);
				TcyPluginWrapper.getPlugin().onCreateTradeFailed(resultCode,
						err);
			} else
				TcyPluginWrapper.getPlugin().OnPayOrder(data);
		}
	};

	public void payForProduct(final Hashtable<String, String> info) {
		// The login check runs inside the posted task, so it reflects the state when the task runs
		// on the main thread, not when payForProduct was called.
		TcyPluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// 检测登录状态
				boolean isLogon = isLogined();
				if (!isLogon) {
					// 提示未登录
					TcyListenerWrapper.getInstance().onCallback(
							TcySDKListener.PAY_FAILED, "用户未登录", null);
				} else {
					PluginProtocol plugin = TcyPluginWrapper.getPlugin();
					if (plugin != null) {
						plugin.startPay(info, orderCreateCallback);
					}
				}
			}
		});
	}

	public boolean isSupportMoreGame() {
		return ConfigReader.getInstance().isSupoort("moregame");
	}

	public void moreGame() {
		if (isSupportMoreGame() == false) {
			Log.d("AppProtocol", "配置上不支持更多游戏");
			return;
		}

		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin != null) {
			plugin.moreGame();
		}
	}

	public boolean isSupportAntiAddictionQuery() {
		return ConfigReader.getInstance().isSupoort("antiAddictionQuery");
	}

	public void antiAddictionQuery() {
		if (isSupportAntiAddictionQuery() == false) {
			Log.d("AppProtocol", "配置上不支持防沉迷查询");
			return;
		}

		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		// As in moreGame, nothing happens without a plugin.
		if (plugin == null)
			return;
		// Only the four listed result codes are forwarded to listeners; any other code from the
		// plugin is dropped.
		plugin.antiAddictionQuery(new PluginProtocol.AntiQueryCallback() {

			@Override
			public void onCallback(int resultCode) {
				if (resultCode == TcySDKListener.ANIT_QUERY_RESULT_ADULT
						|| resultCode == TcySDKListener.ANIT_QUERY_RESULT_BABY
						|| resultCode == TcySDKListener.ANIT_QUERY_RESULT_UNEXIST
						|| resultCode == TcySDKListener.ANTI_QUERY_FAILED
				)
					TcyListenerWrapper.getInstance().onCallback(resultCode,
							null, null);
			}
		});
	}

	public boolean isSupportRealNameRegister() {
		return ConfigReader.getInstance().isSupoort("realNameRegister");
	}

	public void realNameRegister() {
		if (isSupportRealNameRegister() == false) {
			Log.d("AppProtocol", "配置上不支持实名注册");
			return;
		}

		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return;
		// Broadcasts REALNAME_COMPLETED when the plugin calls back, with no result code or
		// message.
		plugin.realNameRegister(new PluginProtocol.RealNameRegisterCallback() {

			@Override
			public void onCallback() {
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REALNAME_COMPLETED, null,
						null);
			}
		});
	}

	public boolean isSupportEnterplatform() {
		return ConfigReader.getInstance().isSupoort("enterPlatform");
	}

	public void enterPlatform() {
		if (isSupportEnterplatform() == false) {
			Log.d("AppProtocol", "配置上不支持进入平台中心");
			return;
		}

		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin != null) {
			plugin.enterPlatform();
		}
	}

	public enum Gender {
		male, female,
	};

	public void modifyGender(final Gender gender) {
		// Uses isLogined(), so this also fails with "please log in" when no plugin is loaded.
		if (!this.isLogined()) {
			TcyListenerWrapper.getInstance().onCallback(
					TcySDKListener.MODIFYSEX_FAILED, "请先登录", null);
			return;
		}

		// Maps male to 0 and female to 1. The value is sent with the current user id.
		final int sex = gender == Gender.male ? 0 : 1;
		HashMap<String, Object> sexData = new HashMap<String, Object>();
		sexData.put("UserID", getUserId());
		sexData.put("Sex", sex);
		Ct108UserSdk.updateSex(sexData, new MCallBack() {

			@Override
			public void onCompleted(int code, String message,
					HashMap<String, Object> result) {
				if (code == 0) {
					// The sex is stored locally only after the server reports code 0, before the
					// success broadcast.
					setUserSex(sex);
					TcyListenerWrapper.getInstance().onCallback(
							TcySDKListener.MODIFYSEX_SUCCESS, "", null);
				} else {
					// An empty or null server message is replaced by the default failure text.
					String msg = message == null || message.equals("") ? "更改性别失败"
							: message;
					TcyListenerWrapper.getInstance().onCallback(
							TcySDKListener.MODIFYSEX_FAILED, msg, null);
				}
			}
		});
	}

	private static void setUserSex(int sex) {
		Ct108OpenUserData.setUserSex(sex);
	}

	public int getUserSex() {
		return Ct108OpenUserData.getUserSex();
	}

	/**
	 * 获取当前账号的access token
	 */
	public String getAccessToken() {
		return Ct108OpenUserData.getAccessToken();
	}

	/**
	 * 获取当前账号访问游戏对应的access token
	 */
	public String getAccessTokenByGameID(int gameId) {
		return Ct108OpenUserData.getAccessTokenByGameID(gameId);
	}
	
	/**
	 * 弹出性别选择对话框
	 */
	public void modifySex() {
		// These dialog calls go straight to Ct108UserSdk, with no plugin or config check.
		Ct108UserSdk.ShowModifySexDialog();
	}

	/**
	 * 弹出修改密码对话框
	 */
	public void modifyPassword() {
		Ct108UserSdk.ShowModifyPasswordDialog();
	}

	/**
	 * 显示绑定/解绑手机对话框
	 */
	public void bindunbindPhone() {
		Ct108UserSdk.ShowBindUnbindPhoneDialog();
	}

	/**
	 * 显示解绑手机对话框
	 */
	public void unbindPhone() {
		Ct108UserSdk.ShowUnbindPhoneDialog();
	}

	public String getUsingSDKName() {
		return ConfigReader.getInstance().getUsingSDKName();
	}

	/**
	 * Defaults to enabled when no plugin is loaded.
	 */
	public boolean isMusicEnabled() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();

		if (plugin == null)
			return true;
		else
			return plugin.isMusicEnabled();
	}

	public String getMobile() {
		return Ct108OpenUserData.getMobile();
	}

	public boolean isBindMobile() {
		return Ct108OpenUserData.isBindMobile();
	}

	public void openMobileLogin() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin != null)
			plugin.openMobileLogin();
	}

	public boolean isOpenMobileLogon() {
		return Ct108OpenUserData.isOpenMobileLogon();
	}

	public boolean isForbidTcyUser() {
		// The config holds an integer; only the value 1 means true.
		return ConfigReader.getInstance().isForbidTcyUser() == 1;
	}

	public boolean isSupportCtCardPay() {
		return ConfigReader.getInstance().isSupoort("SupportCtCardPay");
	}

	public void completeAccountInfo() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin != null)
			plugin.completeAccountInfo();
	}
	
	public boolean isAccountInfoCompleted() {
		// With no plugin, the account counts as complete, matching the plugin's default.
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();

		if (plugin == null)
			return true;
		else
			return plugin.isAccountInfoCompleted();
	}
}
