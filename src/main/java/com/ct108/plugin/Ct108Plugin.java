package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.pay.PayCenter;
import com.ct108.sdk.usercenter.Ct108OpenUserData;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.sdk.usercnter.UserSdkCallback;
import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.ui.HintDialog;

import java.util.Hashtable;

/**
 * The TCY channel's own plugin, named as channels.TCY.package in ct108sdkconfig.json and created
 * by TcyPlugin. Login, account and profile calls go to the user SDK's dialogs; the user data comes
 * from the logged-in user in UserData.
 */
public class Ct108Plugin extends PluginProtocol {
	private static final String TAG = "Ct108Plugin";

	public Ct108Plugin() {
	}

	@Override
	public void InitInActivity(Context activity, ConfigInfo config) {
		// Results of the user dialogs reach the game through UserSdkCallback.
		Ct108UserSdk.init(new UserSdkCallback());
	}

	@Override
	public void InitInStartActivity(Activity activity, ConfigInfo config) {
		// The TCY user SDK needs nothing from the start activity.
	}

	@Override
	public void destroy() {
		// Nothing is held beyond the user data, which logout has already cleared.
	}

	/**
	 * Logs the last saved account in, or shows the login or one-key register dialog when there is
	 * none.
	 */
	@Override
	public void login() {
		// The game id and ext info come from the plugin context, so it must be set before login
		// runs.
		Ct108UserSdk.AutoLogin(pluginContext.getGameId(), pluginContext.getExtInfo());
	}

	/**
	 * A silent login needs a saved account; without one the normal login dialogs are shown.
	 */
	@Override
	public void silentLogin() {
		// With no saved account there is nothing to log in silently, so the dialog path runs
		// instead.
		if (Ct108UserUtils.getLastUserInfo() == null) {
			login();
		} else {
			Ct108UserSdk.silentLogin(pluginContext.getGameId(), pluginContext.getExtInfo());
		}
	}

	@Override
	public void OnPayOrder(Hashtable<String, String> payInfo) {
		// startPay casts this context to Activity, so the top context has to be an activity for
		// paying to work.
		PayCenter.getInstance().startPay(TcyPluginWrapper.getTopContext(), payInfo);
	}

	@Override
	public void logout() {
		// Only the user data is cleared here; no dialog is shown and no callback is called.
		UserData.UserLogout();
	}

	@Override
	public void modifyName() {
		Ct108UserSdk.ShowModifyNameDialog();
	}

	@Override
	public void accountSwitch() {
		Ct108UserSdk.ShowLoginDialog();
	}

	@Override
	public String getUserName() {
		return UserData.getInstance().getUserName();
	}

	@Override
	public String getUserId() {
		return Ct108UserSdk.GetUserId();
	}

	@Override
	public String getSessionID() {
		return Ct108OpenUserData.getToken();
	}

	@Override
	public boolean isLogined() {
		return Ct108UserSdk.GetIsLogined();
	}

	@Override
	public void moreGame() {
		// The TCY channel has no more-games page.
		Log.d(TAG, "moreGame is not offered by this channel");
	}

	@Override
	public boolean isMusicEnabled() {
		// The config keeps music as a number; only 1 counts as enabled, and 0 or any other value
		// is off.
		return ConfigReader.getInstance().isMusicEnabled() == 1;
	}

	/**
	 * Asks the user to confirm leaving the game: the right button confirms, the left button and
	 * Back cancel.
	 */
	@Override
	public void waitingForExit(final LogoutCallback callback) {
		// The dialog is built and shown on the main thread because this may be called from another
		// one.
		TcyPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				HintDialog hintDialog = new HintDialog(TcyPluginWrapper.getTopContext(),
						new OnHintDialogListener() {
					@Override
					public void hintDialogToShow() {
					}

					@Override
					public void hintDialogBackButtonClicked() {
						callback.onCancel();
					}

					@Override
					public void hintDialogLeftButtonClicked() {
						callback.onCancel();
					}

					@Override
					public void hintDialogRightButtonClicked() {
						callback.onConfirm();
					}
				});
				// The left button cancels and the right one confirms, matching the listener above.
				hintDialog.setContent("确定要退出游戏吗？");
				hintDialog.setLeftButtonString("取消");
				hintDialog.setRightButtonString("退出");
				hintDialog.show();
			}
		});
	}

	@Override
	public void enterPlatform() {
		Ct108UserSdk.ShowUserCenter();
	}

	@Override
	public void modifyPassword() {
		Ct108UserSdk.ShowModifyPasswordDialog();
	}

	@Override
	public void bindunbindPhone() {
		Ct108UserSdk.ShowBindUnbindPhoneDialog();
	}

	@Override
	public void unbindPhone() {
		Ct108UserSdk.ShowUnbindPhoneDialog();
	}

	@Override
	public void modifySex() {
		Ct108UserSdk.ShowModifySexDialog();
	}

	@Override
	public void openMobileLogin() {
		Ct108UserSdk.ShowOpenMobileLoginDialog();
	}

	@Override
	public void modifyMobileLogin() {
		Ct108UserSdk.ShowModifyMobileLoginDialog();
	}

	@Override
	public void verifybindLogin() {
		Ct108UserSdk.ShowVerifyHadBindDialog();
	}

	@Override
	public boolean isAccountInfoCompleted() {
		return Ct108UserSdk.isAccountInfoCompleted();
	}

	@Override
	public void completeAccountInfo() {
		Ct108UserSdk.completeAccountInfo();
	}
}
