// The program's start on the Android host (Robolectric): not a test, run by the README's start
// command (mvn -B test -Dtest=GameStart). It plays the host's part (the installed app's game
// library, the task list) and the game script's (a few lines: Ct108Sdk.Init, TcyPluginWrapper.init
// with a listener printing each callback, AppProtocol.login) with the services' and the
// collector's stand-ins up; it follows SplashActivity to AloneActivity, saves screenshots under
// target/ and prints what happened.
package org.cocos2dx.gamelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.common.ConfigReader;
import com.google.protobuf.UnknownFieldSet;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.runtime.AloneActivity;
import com.uc108.mobile.runtime.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ServicesStandIn;
import tcy.log.collector.LogCollectorStandIn;
import tcy.log.sdk.model.proto.RecordBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServicesStandIn.start();
		LogCollectorStandIn collector = new LogCollectorStandIn(LogCollectorStandIn.PRIMARY_PORT).start();
		try {
			// The host: the game library as installed with the app, and the task list.
			File lib = new File(app.getFilesDir().getParentFile(), "lib");
			lib.mkdirs();
			new File(lib, "libgame.so").createNewFile();
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(app, AloneActivity.class);
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.setTasks(Collections.singletonList(task));

			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(app, SplashActivity.class);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
			idle(30);
			Intent next = shadowOf(splash).getNextStartedActivity();
			say("SplashActivity started " + next.getComponent().getShortClassName()
					+ (splash.isFinishing() ? " and finished" : ""));

			ActivityController<AloneActivity> controller = Robolectric.buildActivity(AloneActivity.class, next);
			final AloneActivity game = controller.get();
			ShadowAppActivity.script = () -> {
				say("game script: Ct108Sdk.Init, TcyPluginWrapper.init, AppProtocol.login");
				Ct108Sdk.Init(game);
				TcyPluginWrapper.init(game, new TcySDKListener() {
					@Override
					public void onCallback(int code, String msg, Hashtable<String, String> data) {
						say("callback " + code + " " + msg + " " + data);
						loggedIn |= code == LOGIN_SUCCESSED || code == LOGIN_FAILED;
					}
				});
				AppProtocol.getInstance().login(ConfigReader.getInstance().getGameID());
				// The script's call returns with the first login dialog up: look at it now.
				say("dialogs on screen over the game's view: " + dialogs().size());
				screenshot(game, dialogs(), "target/start-2-game.png");
			};
			controller.create();
			idle(10);
			placeholder = ShadowDialog.getLatestDialog();
			say("AloneActivity created; placeholder launch screen showing: " + placeholder.isShowing());
			screenshot(null, Collections.singletonList(placeholder), "target/start-1-launch.png");

			controller.start().postCreate(null).resume().visible();
			for (int i = 0; i < 100 && !loggedIn; i++) {
				idle(50);
			}
			say("game script runs: " + ShadowAppActivity.scriptRuns + ", launch params "
					+ ShadowAppActivity.launchParams + ", placeholder showing: " + placeholder.isShowing());
			say("logged in: " + AppProtocol.getInstance().isLogined() + ", user "
					+ AppProtocol.getInstance().getUserName() + " (game id " + AppDataCenter.getInstance().getGameID()
					+ ", app id " + AppDataCenter.getInstance().getAppID() + "); dialogs on screen: " + dialogs().size());
			screenshot(game, dialogs(), "target/start-3-logged-in.png");

			for (int i = 0; i < 100 && collector.records.isEmpty(); i++) {
				Thread.sleep(50);
			}
			Thread.sleep(500);
			say("start-up log events the collector received: " + collector.records.size());
			for (byte[] record : collector.records) {
				say("  " + UnknownFieldSet.parseFrom(record).getField(RecordBuilder.EVENT_NAME_FIELD_NUMBER)
						.getLengthDelimitedList().get(0).toStringUtf8());
			}
		} finally {
			collector.stop();
			ServicesStandIn.stop();
		}
	}

	private static volatile boolean loggedIn;

	private static Dialog placeholder;

	/** The dialogs on screen in the order shown, but for the placeholder launch screen. */
	private static List<Dialog> dialogs() {
		List<Dialog> on = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d != placeholder) {
				on.add(d);
			}
		}
		return on;
	}

	private static void say(String line) {
		System.out.println("[start] " + line);
	}

	private static void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms);
	}

	/** Draws the activity's window, then the dialogs' over it (centred), into a PNG. */
	private static void screenshot(Activity activity, List<Dialog> dialogs, String path) {
		android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (activity != null) {
			draw(activity.getWindow().getDecorView(), canvas, dm, false);
		}
		for (Dialog dialog : dialogs) {
			draw(dialog.getWindow().getDecorView(), canvas, dm, true);
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		say("screenshot " + path);
	}

	private static void draw(View view, Canvas canvas, android.util.DisplayMetrics dm, boolean centre) {
		if (view.getWidth() == 0 && view.getViewRootImpl() == null && view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(0); // not laid out yet: its content alone
		}
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		canvas.save();
		if (centre) {
			canvas.translate((dm.widthPixels - view.getWidth()) / 2f, (dm.heightPixels - view.getHeight()) / 2f);
		}
		view.draw(canvas);
		canvas.restore();
	}
}
