/*
 * Covers the payment flow: the way-picker dialog, the card form with its verify image, retries
 * after a refused card, the remembered pay way after a restart, and how PayMethodActivity handles
 * missing pay-way info. Tests run in name order and share the login and PayData state; test b pays
 * using the login from test a. Views are looked up by resource id name. Payment screens are built
 * by hand from the intent the SDK started, and waitFor polls the main looper for up to 30 seconds.
 */
package com.ct108.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.Ct108Sdk;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.logic.UserLoginHelper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ServicesStandIn;

/**
 * Own sandbox (distinct config) so the SDK's singletons start as in a new process; each test's
 * activity is the game's, resumed as the top one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ct108.sdk.pay")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayCenterTest {
	/**
	 * Synchronized, since codes may be appended off the test thread while waitFor reads the list.
	 */
	final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
	Activity game;

	@BeforeClass
	public static void startServices() {
		ServicesStandIn.start();
		// The one account every test pays with.
		ServicesStandIn.registerUser("payer", "secret9");
	}

	@AfterClass
	public static void stopServices() {
		ServicesStandIn.stop();
	}

	@Before
	public void setUp() {
		// A new game activity for each test; runPayActivity reads the started intents from it.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Ct108Sdk.Init(game);
		TcyPluginWrapper.init(game, (code, msg, data) -> codes.add(code));
		TcyPluginWrapper.onResume(game);
	}

	void logIn() {
		// Logs in directly through UserLoginHelper, without the login dialog.
		new UserLoginHelper(game).login("payer", "secret9");
		waitFor(() -> codes.contains(TcySDKListener.LOGIN_SUCCESSED));
		assertTrue(UserData.getInstance().getIsLogined());
	}

	/**
	 * A Hashtable because payForProduct and startPay take one; it rejects null keys and values, so
	 * every entry must be set.
	 */
	static Hashtable<String, String> order() {
		Hashtable<String, String> t = new Hashtable<String, String>();
		t.put("Product_Id", "7");
		t.put("Product_Name", "Gold x100");
		t.put("Product_Price", "6");
		t.put("Product_Count", "1");
		t.put("Role_Id", "100001");
		t.put("Client_Id", "client-1");
		return t;
	}

	@Test
	public void a_payForProductShowsThePickerAndClosingItCancels() throws Exception {
		logIn();
		// Drops the login code so that only payment codes are compared.
		codes.clear();
		AppProtocol.getInstance().payForProduct(order());
		// A view named payway_0 marks the way-picker dialog.
		Dialog picker = dialogWith("payway_0");
		assertEquals("￥6", text(picker, "ctpay_money"));
		assertEquals("Gold x100", text(picker, "ctpay_tb"));
		assertEquals(View.VISIBLE, view(picker, "payway_0").getVisibility());
		// Renders the dialog to a PNG under target for a visual check; GraphicsMode NATIVE makes
		// the drawing real.
		screenshot(picker, "target/pay_picker.png");

		view(picker, "back").performClick();
		waitFor(() -> !codes.isEmpty());
		// Closing the picker must produce exactly one code, PAY_CANCEL.
		assertEquals(Arrays.asList(TcySDKListener.PAY_CANCEL), codes);
	}

	@Test
	public void b_cardPayChecksPaysAndIsOfferedNextTime() throws Exception {
		// Calls PayCenter directly and relies on the login from test a.
		PayCenter.getInstance().startPay(game, order());
		view(dialogWith("payway_0"), "gotocardpay").performClick();
		Dialog card = dialogWith("cardId");
		// The verify image arrives later, and the form is ready only once it has a drawable.
		waitFor(() -> ((ImageView) view(card, "acquire_verify_image")).getDrawable() != null);

		view(card, "pay_now").performClick();
		// Submitting starts PayMethodActivity by intent, and runPayActivity creates that activity.
		runPayActivity();
		// Submitting with empty fields gives the required-fields error text.
		assertEquals("卡号、密码、验证码均不能为空", text(card, "errorLogin"));

		// The order stays unpaid: the card is refused.
		fill(card);
		view(card, "pay_now").performClick();
		runPayActivity();
		// Waits until the empty-field error is replaced by the answer to the refused payment.
		waitFor(() -> !text(card, "errorLogin").startsWith("卡号"));
		assertEquals("点卡充值失败", text(card, "errorLogin"));
		// A refused payment still creates an order at the services, and nothing reaches the
		// listener.
		assertNotNull(ServicesStandIn.lastOrderNo());
		assertTrue(codes.isEmpty());

		// The test sets the next order paid.
		fill(card);
		ServicesStandIn.setNextOrderPaid();
		view(card, "pay_now").performClick();
		runPayActivity();
		waitFor(() -> !codes.isEmpty());
		// Closing the form after success must add no further code, which the list check below
		// confirms.
		view(card, "back").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(TcySDKListener.PAY_SUCCESSED), codes);
		// The way reports the paid order back (returntrade, client_pay_status 1), and so does the
		// plugin (way_op: the configured pay proxy) with that order's number.
		waitFor(() -> ServicesStandIn.order(ServicesStandIn.lastOrderNo()).clientPayStatus == 1);
		waitFor(() -> ServicesStandIn.order(ServicesStandIn.lastOrderNo()).reportedBy.contains("tcypay"));

		// A second payment opens the quick-pay dialog, whose button text is checked.
		PayCenter.getInstance().startPay(game, order());
		assertEquals("一卡通支付", text(dialogWith("paybuttontext"), "paybuttontext"));
	}

	@Test
	public void c_afterARestartTheQuickPayDialogLeadsToTheCardForm() throws Exception {
		logIn();
		// The card way paid last time; the card's data went with the process.
		PaySharedPreferences.SetIntgerValue(game, "PAYWAY", 5);
		PayData.getInstance().setPayCardInfo(null);
		AppProtocol.getInstance().payForProduct(order());
		// Without saved card data, the quick dialog must still offer more pay ways, which lead
		// back to the card form.
		View morePayWays = view(dialogWith("paybuttontext"), "more_payways");
		assertEquals(View.VISIBLE, morePayWays.getVisibility());
		morePayWays.performClick();
		view(dialogWith("payway_0"), "gotocardpay").performClick();
		Dialog card = dialogWith("cardId");
		fill(card);
		ServicesStandIn.setNextOrderPaid();
		view(card, "pay_now").performClick();
		runPayActivity();
		waitFor(() -> codes.contains(TcySDKListener.PAY_SUCCESSED));
	}

	@Test
	public void d_aPayWayThatCannotStartClosesItsScreen() {
		// With no pay-way info, PayMethodActivity must finish itself during setup.
		PayData.getInstance().setPayWayInfo(null);
		assertTrue(Robolectric.buildActivity(PayMethodActivity.class).setup().get().isFinishing());
		PayWayInfo missing = new PayWayInfo();
		// A pay-method class name that cannot be loaded must also close the screen.
		missing.setPayMethod("com.ct108.sdk.pay.NoSuchPayMethod");
		PayData.getInstance().setPayWayInfo(missing);
		assertTrue(Robolectric.buildActivity(PayMethodActivity.class).setup().get().isFinishing());
	}

	void fill(Dialog card) {
		// Each fill waits for the verify image first, so the card form is ready for input.
		waitFor(() -> ((ImageView) view(card, "acquire_verify_image")).getDrawable() != null);
		((TextView) view(card, "cardId")).setText("8800123");
		((TextView) view(card, "password")).setText("card-pwd");
		((TextView) view(card, "verify_code")).setText("1234");
	}

	void runPayActivity() {
		ShadowLooper.idleMainLooper();
		// The last intent started from the game; null would mean no pay screen was requested.
		android.content.Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull(intent);
		// Robolectric records started activities but does not launch them, so the test builds
		// PayMethodActivity from that intent.
		Robolectric.buildActivity(PayMethodActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(BooleanSupplier done) {
		// Checks the condition first on each round; after 30 s, assertTrue fails with "timed out".
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Rethrown unchecked so callers need no throws clause.
				throw new RuntimeException(e);
			}
		}
	}

	View view(Dialog d, String name) {
		// Looks the id up by name in the game's package; getIdentifier gives 0 for an unknown
		// name.
		return d.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
	}

	String text(Dialog d, String name) {
		// Throws ClassCastException when the view is not a TextView, and NullPointerException when
		// it is missing.
		return ((TextView) view(d, name)).getText().toString();
	}

	/** The last shown dialog holding the named view. */
	Dialog dialogWith(String name) {
		// Idles first so that a dialog just posted is showing before the search.
		ShadowLooper.idleMainLooper();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && view(shown.get(i), name) != null)
				return shown.get(i);
		}
		// Fails at once, without waiting, when no showing dialog holds the view.
		throw new AssertionError("no dialog with " + name);
	}

	static void screenshot(Dialog d, String file) throws Exception {
		View root = d.getWindow().getDecorView();
		// Measures with AT_MOST 720 by 1280 pixels, so the bitmap takes the dialog's own size up
		// to that limit.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bmp = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
