/*
 * Tests CtShareSDK sharing a web page to WeChat and WeChat Moments under Robolectric, where WeChat
 * counts as installed only after its package is added to the shadow package manager. Every
 * listener callback becomes one short string in answers, so tests compare the order and text of
 * results. init runs CtShareSDK.init on the application before each test.
 */
package com.uc108.mobile.ctsharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.sharesdk.CtPlatformShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CtShareSDKTest {
	/**
	 * One entry per callback: "complete " plus the platform, "cancel", or "error " plus the
	 * message.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final CtShareListener listener = new CtShareListener() {
		@Override
		public void onComplete(int action, HashMap<String, Object> hashMap) {
			answers.add("complete " + hashMap.get("platform"));
		}

		@Override
		public void onCancel() {
			answers.add("cancel");
		}

		@Override
		public void onError(int i, String t) {
			answers.add("error " + t);
		}
	};
	private Application app;

	@Before
	public void init() {
		app = RuntimeEnvironment.getApplication();
		CtShareSDK.init(app);
	}

	private void installWechat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * A new map each call, so a test can remove a key without changing another share's content.
	 */
	private static HashMap<Object, Object> webPage() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put(CtPlatform.TCY_SHARE_SHARETYPE, CtPlatform.SHARE_WEBPAGE);
		map.put(CtPlatform.TCY_SHARE_TITLE, "来玩");
		map.put(CtPlatform.TCY_SHARE_URL, "http://game.example/invite");
		map.put(CtPlatform.TCY_SHARE_EXTINFO, "room=7");
		return map;
	}

	@Test
	public void sharesToWechatAndMoments() {
		installWechat();
		assertTrue(CtShareSDK.isShareUsable());
		assertTrue(CtShareSDK.isSupport(CtPlatform.TCY_WECHATMOMENTS_ID));
		CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, webPage(), listener);
		CtShareSDK.share(CtPlatform.TCY_WECHATMOMENTS_ID, true, webPage(), listener);
		// Both shares have answered by this line without any looper idling, so the callbacks run
		// before share returns.
		assertEquals(List.of("complete Wechat", "complete WechatMoments"), answers);
		// the WeChat answer receiver is registered once however many shares run
		long receivers = shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(app.getPackageName() + ".CtShareWechat")).count();
		assertEquals(1, receivers);
	}

	@Test
	public void errorsReachTheListener() {
		// Three failures in order: WeChat not yet installed, platform 5 unknown, and a map without
		// a URL, whose error text must mention url.
		CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, webPage(), listener);
		installWechat();
		CtShareSDK.share(5, false, webPage(), listener);
		HashMap<Object, Object> noUrl = webPage();
		noUrl.remove(CtPlatform.TCY_SHARE_URL);
		CtShareSDK.share(CtPlatform.TCY_WECHAT_ID, false, noUrl, listener);
		assertEquals(3, answers.size());
		assertEquals("error 未安装微信", answers.get(0));
		assertEquals("error 不存在该分享方式", answers.get(1));
		assertTrue(answers.get(2), answers.get(2).startsWith("error ") && answers.get(2).contains("url"));
	}

	@Test
	public void extInfoKeyNamesExtInfo() {
		// The ext-info key maps to the content type name extInfo.
		assertEquals("extInfo", CtPlatformShareSDK.getInstance().getShareContentType(CtPlatform.TCY_SHARE_EXTINFO));
	}
}
