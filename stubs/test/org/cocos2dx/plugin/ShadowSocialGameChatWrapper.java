// Stand-in for the game's native side of SocialGameChatWrapper (the cocos2d-x engine's plugin-x
// library, which can't be had), as a Robolectric shadow: records each callback the game would
// get, as "name|class|args...".
package org.cocos2dx.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(SocialGameChatWrapper.class)
public class ShadowSocialGameChatWrapper {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Resetter
	public static void reset() {
		calls.clear();
	}

	@Implementation
	protected static void nativeOnSocialGameChatResult(String className, int ret, String msg) {
		calls.add("result|" + className + "|" + ret + "|" + msg);
	}

	@Implementation
	protected static void nativeonJoinChatRoomComplete(String className, String username, int ret, String msg) {
		calls.add("joined|" + className + "|" + username + "|" + ret + "|" + msg);
	}

	@Implementation
	protected static void nativeSdkCheckAnswer(String className, String questionid, String answer) {
		calls.add("answer|" + className + "|" + questionid + "|" + answer);
	}
}
