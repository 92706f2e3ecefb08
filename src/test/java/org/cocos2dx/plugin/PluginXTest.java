package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginXTest {

	@Test
	public void pushStartsSetsAliasAndTagsAndCloses() {
		PushXinge push = new PushXinge(RuntimeEnvironment.getApplication());
		push.setDebugMode(false);
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("XG_V2_ACCESS_ID", "2100001");
		info.put("XG_V2_ACCESS_KEY", "A1B2C3");
		push.configDeveloperInfo(info);
		// out of debug mode the credentials are only kept
		assertFalse(XGPushConfig.isDebug());
		assertEquals(-1, XGPushConfig.getAccessId());
		// Turning debug on after configDeveloperInfo is what hands the kept id to XGPushConfig, as
		// the next assertion shows.
		push.setDebugMode(true);
		assertEquals(2100001, XGPushConfig.getAccessId());

		push.startPush();
		push.setAlias("player7");
		push.setTags(new ArrayList<String>(List.of("vip", "north")));
		push.delTags(new ArrayList<String>(List.of("north")));
		assertTrue(XGPushManager.isRegistered());
		assertEquals("player7", XGPushManager.getAlias());
		assertEquals(Set.of("vip"), XGPushManager.getTags());
		push.delAlias("player7");
		assertNull(XGPushManager.getAlias());
		push.closePush();
		assertFalse(XGPushManager.isRegistered());
	}

	/**
	 * Has no members: the wrapper only needs an InterfaceSocialGameChat to name by its class.
	 */
	static class ChatPlugin implements InterfaceSocialGameChat {
	}

	@Test
	public void chatResultsReachTheGameWithThePluginsClassPath() {
		ChatPlugin plugin = new ChatPlugin();
		// SOCIALGAMECHAT_JOINCHATROOM_SUCCESS shows up as 0 in the recorded entry.
		SocialGameChatWrapper.onJoinChatRoomComplete(plugin, "s1", SocialGameChatWrapper.SOCIALGAMECHAT_JOINCHATROOM_SUCCESS, "ok");
		SocialGameChatWrapper.sdkCheckAnswer(plugin, "q9", "42");
		// JVM internal form of the nested class: slashes for dots, $ before the inner name.
		String name = "org/cocos2dx/plugin/PluginXTest$ChatPlugin";
		// One entry per wrapper call, in call order, fields joined by |.
		assertEquals(List.of("joined|" + name + "|s1|0|ok", "answer|" + name + "|q9|42"), ShadowSocialGameChatWrapper.calls);
	}
}
