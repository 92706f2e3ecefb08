/*
 * Follows the game's start-up under Robolectric: SplashActivity handing over to AloneActivity, the
 * engine view and script run, unpacking a 7z update of libgame.so with its MD5 check, the alert
 * and saved log when that check fails, launch extras reaching the game's launch parameters, and
 * mapping an object's fields for the game. ShadowAppActivity records what the game side received,
 * namely script runs, the loaded library, launch params and mapped fields, and tests poll those
 * records with await while idling the main looper.
 */
package com.uc108.mobile.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.cocos2dx.gamelib.ShadowAppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import tcy.log.sdk.model.beans.LogRecord;
import tcy.log.sdk.storage.LogDao;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Launches SplashActivity as the launcher does and follows it to the game's activity. */
	private AppActivity launch(Intent extras) {
		// The task list, with AloneActivity on top, is in place before the splash is built, so it
		// is there whenever the splash reads it.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, AloneActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class).putExtras(extras);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// Advancing the main looper 30 ms runs the splash's pending hand-over; afterwards the
		// splash must be finishing and have started AloneActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AloneActivity.class.getName(), next.getComponent().getClassName());
		// The started intent carries the caller's extras, so building AloneActivity from it passes
		// them on.
		return Robolectric.buildActivity(AloneActivity.class, next).setup().get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds; unlike waitFor it returns quietly on
		// timeout, leaving the assertions after it to report the failure.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** files/Update/res/libgame.7z holding libgame.so with the given bytes. */
	private void updateArchive(byte[] library) throws Exception {
		File res = new File(app.getFilesDir(), "Update/res");
		res.mkdirs();
		// The archive holds one entry, libgame.so, with exactly the given bytes.
		try (SevenZOutputFile out = new SevenZOutputFile(new File(res, "libgame.7z"))) {
			SevenZArchiveEntry entry = new SevenZArchiveEntry();
			entry.setName("libgame.so");
			out.putArchiveEntry(entry);
			out.write(library);
			out.closeArchiveEntry();
		}
	}

	@Test
	public void installedLibraryStartsTheGameOnTheEnginesView() throws Exception {
		// An empty libgame.so in the app's lib directory counts as installed, so the game starts
		// without loading a library from Update and loadedLibrary stays null.
		File lib = new File(app.getFilesDir().getParentFile(), "lib");
		lib.mkdirs();
		new File(lib, "libgame.so").createNewFile();

		AppActivity activity = launch(new Intent());
		await(() -> ShadowAppActivity.scriptRuns > 0);

		assertEquals(1, ShadowAppActivity.scriptRuns);
		assertNull(ShadowAppActivity.loadedLibrary);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The latest dialog shown during start-up is closed once the game runs.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void updateArchiveWithMatchingMd5IsUnpackedAndLoaded() throws Exception {
		// With empty content the check passes: the library is unpacked to Update/lib, loaded from
		// there, and the archive deleted.
		updateArchive(new byte[0]);

		Robolectric.buildActivity(AppActivity.class).setup();
		await(() -> ShadowAppActivity.scriptRuns > 0);

		File target = new File(app.getFilesDir(), "Update/lib/libgame.so");
		assertEquals(target.getAbsolutePath(), ShadowAppActivity.loadedLibrary);
		assertTrue(target.exists());
		assertFalse(new File(app.getFilesDir(), "Update/res/libgame.7z").exists());
	}

	@Test
	public void md5MismatchShowsTheAlertAndSavesTheFailure() throws Exception {
		// Any other bytes fail the MD5 check.
		updateArchive("not the game library".getBytes(StandardCharsets.UTF_8));

		Robolectric.buildActivity(AppActivity.class).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(app.getString(R.string.libcheck_alert),
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		// With the check failed, the script never runs.
		assertEquals(0, ShadowAppActivity.scriptRuns);
		boolean saved = false;
		// Scans up to 100 stored log records for the not-match message the failed check saved.
		for (Object o : (List<?>) LogDao.loadLogs(100)) {
			saved |= new String(((LogRecord) o).getLog(), StandardCharsets.UTF_8).contains("not match");
		}
		assertTrue(saved);

		// The alert's neutral button kills the app's own process.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void launchExtrasReachInitLaunchParams() throws Exception {
		// Launch mode 2 and a path go in as splash extras and have to reach both the JSON launch
		// params and Cocos2dxHelper.sLaunchMode.
		launch(new Intent().putExtra(AppActivity.LAUNCH_MODE_STRING, 2)
				.putExtra(AppActivity.LAUNCH_PATH_STRING, "/data/game"));
		await(() -> ShadowAppActivity.launchParams != null);

		JSONObject params = new JSONObject(ShadowAppActivity.launchParams);
		assertEquals(2, params.getInt("LaunchMode"));
		assertEquals("/data/game", params.getString("LaunchPath"));
		assertEquals(2, Cocos2dxHelper.sLaunchMode);
	}

	/**
	 * One String field and one enum field, to show how each kind is handed to the game.
	 */
	static class Player {
		String name = "p1";
		Thread.State state = Thread.State.RUNNABLE;
	}

	@Test
	public void objectMappingHandsAnEnumFieldToTheGameAsItsName() {
		// Each field is recorded as name:type=value; the enum field arrives typed String with its
		// constant's name as the value.
		AppActivity.onObjectMapping(new Player(), 0);
		assertTrue(ShadowAppActivity.mappedFields.contains("name:String=p1"));
		assertTrue(ShadowAppActivity.mappedFields.contains("state:String=RUNNABLE"));
	}
}
