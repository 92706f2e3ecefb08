package com.ct108.usersdk.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

/**
 * Opens user dialogs by mode string on an activity against the services' stand-in, and drives
 * their views by id name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DialogTestBase {
	/**
	 * Set fresh for each test in openActivity; dialogs are shown on it and views are looked up
	 * through its package.
	 */
	protected Activity activity;

	@BeforeClass
	public static void startServices() {
		ServicesStandIn.start();
	}

	@AfterClass
	public static void stopServices() {
		ServicesStandIn.stop();
	}

	@Before
	public void openActivity() {
		// Order matters: the SDK is initialised before the activity exists and gets it as top
		// context before any dialog opens.
		Ct108Sdk.Init(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ct108Sdk.setTopContext(activity);
		// Each test starts logged out and without the file at the common path, and
		// Ct108UserUtils.init runs only after both.
		UserData.UserLogout();
		new File(UserUtils.getCommonUslPath()).delete();
		Ct108UserUtils.init();
	}

	@After
	public void closeDialogs() {
		// Dialogs left showing would be found by find() in the next test, so every one still up is
		// dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) d.dismiss();
		}
		// Runs the dismiss callbacks before the next test starts.
		ShadowLooper.idleMainLooper();
	}

	protected static HashMap<String, Object> args(Object... kv) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		// Takes alternating key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// and a non-String key throws ClassCastException. A repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	protected void open(String mode, Object... kv) {
		DialogHelper.showUserDialog(mode, args(kv));
		// Idles so the dialog is showing before the test looks up its views.
		ShadowLooper.idleMainLooper();
	}

	/** Loops the main thread until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The main looper is idled before every check so results posted from other threads get
		// delivered.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) return;
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** The view of that id name in the topmost showing dialog that has one, else null. */
	protected View find(String idName) {
		int id = PackageUtils.getIdByName(activity, "id", idName);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the last shown dialog back so one opened on top wins over the one beneath it
		// with the same id. Dismissed dialogs stay in the list and are skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
			if (v != null) return v;
		}
		return null;
	}

	protected boolean showing(String idName) {
		View v = find(idName);
		return v != null && v.isShown();
	}

	/**
	 * Throws NullPointerException if no showing dialog has that view.
	 */
	protected void type(String idName, String text) {
		((TextView) find(idName)).setText(text);
	}

	protected void click(String idName) {
		// performClick would also work on a hidden view, so the view must be shown and the failure
		// names the id.
		assertTrue(idName + " not shown", showing(idName));
		find(idName).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected String text(String idName) {
		return ((TextView) find(idName)).getText().toString();
	}

	/** Waits until the error text of that id shows, and returns it. */
	protected String errorOf(String idName) throws InterruptedException {
		// Server-side errors arrive after the click, so this waits for non-empty text instead of
		// reading it at once.
		waitFor(idName, () -> showing(idName) && text(idName).length() > 0);
		return text(idName);
	}

	/** Logs the user in without a dialog, as a game would before opening the user centre. */
	protected void logIn(String name, String password) throws InterruptedException {
		new UserLoginHelper(activity).login(name, password);
		waitFor("login", () -> UserData.getInstance().getIsLogined());
	}

	/** Draws the window (as laid out on screen) of the dialog holding that view to target/<file>.png. */
	protected void screenshot(String idName, String file) throws Exception {
		View root = find(idName).getRootView();
		// The root must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The grey base makes transparent parts of the window visible in the image.
		bmp.eraseColor(0xFF808080);
		root.draw(new Canvas(bmp));
		// The target directory must exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", file + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
