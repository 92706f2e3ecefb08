/*
 * Each test builds a fresh activity and reinitializes the SDK and plugin with a listener that
 * collects result codes. It then drives the dialogs by finding views by their id names through
 * PackageUtils. NAME_ASCENDING runs the tests alphabetically, so the letter prefixes fix their
 * order, and later tests depend on the login state and saved account that earlier ones leave
 * behind. Results arrive through later callbacks, so waitFor polls the main looper for up to 30
 * seconds.
 */
package com.ct108.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.PackageUtils;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

/**
 * The game's calls (Ct108Sdk.Init, TcyPluginWrapper.init, AppProtocol) against the services'
 * stand-in, in the order a player goes: the steps build on each other. The class gets its own
 * sandbox (a distinct instrumentation config) so the SDK's singletons start as in a new process,
 * with no account saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ct108.plugin")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Ct108PluginTest {
	/**
	 * The game id passed to every AppProtocol call.
	 */
	static final int GAME = 1234;
	/**
	 * Static, so the ids assigned in startServices reach every test instance.
	 */
	static int firstId, secondId;
	/**
	 * A thread-safe list, since codes may be added off the test thread while waitCode reads it.
	 */
	final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
	final AppProtocol app = AppProtocol.getInstance();
	Activity activity;

	@BeforeClass
	public static void startServices() {
		// The services start once per class, and both users exist before any test runs.
		ServicesStandIn.start();
		firstId = ServicesStandIn.registerUser("player1", "secret1");
		secondId = ServicesStandIn.registerUser("player2", "secret2");
	}

	@AfterClass
	public static void stopServices() {
		ServicesStandIn.stop();
	}

	@Before
	public void startGame() {
		// A new activity for each test gives the dialogs a live window to attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ct108Sdk.Init(activity);
		// The listener keeps only the result code; the message and data are dropped.
		TcyPluginWrapper.init(activity, (code, msg, data) -> codes.add(code));
		TcyPluginWrapper.onResume(activity);
	}

	@After
	public void closeDialogs() {
		// Dismissing leftover dialogs and running pending main-thread work keeps one test's UI out
		// of the next test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) d.dismiss();
		}
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 30 s, idling the main looper each round so posted callbacks
		// and dialog updates run; on timeout, fail throws an AssertionError.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) return;
		}
		fail("timed out waiting for " + what);
	}

	void waitCode(int code) throws InterruptedException {
		// The failure message lists the codes received so far, which shows any unexpected code.
		waitFor("code " + code + " (got " + codes + ")", () -> codes.contains(code));
	}

	/** The view of that id name in the topmost showing dialog that has one. */
	View find(String idName) {
		int id = PackageUtils.getIdByName(activity, "id", idName);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog back, skipping dismissed ones, so a dialog opened over
		// another is searched first.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = shown.get(i).isShowing() ? shown.get(i).getWindow().getDecorView().findViewById(id) : null;
			if (v != null) return v;
		}
		return null;
	}

	boolean showing(String idName) {
		// isShown also requires every ancestor to be visible, so a view inside a hidden panel
		// counts as not showing.
		return find(idName) != null && find(idName).isShown();
	}

	void logInThroughDialog(String name, String password) throws InterruptedException {
		// Waits for the login button before typing, because the dialog appears later.
		waitFor("login dialog", () -> showing("login"));
		((TextView) find("user")).setText(name);
		((TextView) find("password")).setText(password);
		find("login").performClick();
	}

	@Test
	public void a_silentLoginWithNoAccountSavedOpensOneKeyRegister() throws Exception {
		// Deleting the account file and then calling Ct108UserUtils.init makes the SDK start with
		// no saved account.
		new File(UserUtils.getCommonUslPath()).delete();
		Ct108UserUtils.init();
		app.silentLogin(GAME);
		// The dialog may register, log in and close between two looks: one shown at all counts.
		int id = PackageUtils.getIdByName(activity, "id", "onekey_state");
		// Checks every listed dialog, showing or not, because the register dialog can close before
		// a poll sees it.
		waitFor("one-key register dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(id) != null));
		waitCode(TcySDKListener.REGISTER_SUCCEES);
	}

	@Test
	public void b_wrongPasswordShowsInDialogAndCancelIsReported() throws Exception {
		app.accountSwitch(GAME);
		logInThroughDialog("player1", "wrong99");
		waitFor("error text", () -> showing("errorhint"));
		// The wrong-password message is expected in the dialog's error field.
		assertEquals("密码错误", ((TextView) find("errorhint")).getText().toString());
		// Closing the dialog must report LOGIN_CANCALED to the listener.
		find("shutdown_dialog").performClick();
		waitCode(TcySDKListener.LOGIN_CANCALED);
	}

	@Test
	public void c_loginThroughDialogAnswersTheUser() throws Exception {
		app.login(GAME);
		logInThroughDialog("player1", "secret1");
		waitCode(TcySDKListener.LOGIN_SUCCESSED);
		assertEquals("player1", app.getUserName());
		// firstId is the id the services assigned to player1 in startServices.
		assertEquals(firstId, app.getUserId());
		assertTrue(app.isLogined());
	}

	@Test
	public void d_silentLoginWithTheSavedAccount() throws Exception {
		// Relies on test c having saved player1, so no dialog is involved.
		app.silentLogin(GAME);
		waitCode(TcySDKListener.SILENT_LOGIN_SUCCEED);
		assertEquals("player1", app.getUserName());
	}

	@Test
	public void e_accountSwitchToASecondUser() throws Exception {
		app.accountSwitch(GAME);
		logInThroughDialog("player2", "secret2");
		waitCode(TcySDKListener.LOGIN_SUCCESSED);
		assertEquals("player2", app.getUserName());
		assertEquals(secondId, app.getUserId());
	}

	@Test
	public void f_modifyGender() throws Exception {
		app.modifyGender(AppProtocol.Gender.female);
		waitCode(TcySDKListener.MODIFYSEX_SUCCESS);
		// Gender.female is expected to read back as sex 1.
		assertEquals(1, app.getUserSex());
	}

	@Test
	public void g_exitAfterConfirmationLogsOut() throws Exception {
		app.exit();
		waitFor("exit confirmation", () -> showing("hint_right"));
		// No code has arrived yet: exit must wait for the confirmation click.
		assertTrue(codes.isEmpty());
		find("hint_right").performClick();
		waitCode(TcySDKListener.EXIT_SUCCESSED);
		// After a confirmed exit, the user is no longer logged in.
		assertFalse(app.isLogined());
	}
}
