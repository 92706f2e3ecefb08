/*
 * Passes social game chat events from Java plugins to native code. Each method copies its
 * arguments into final locals and posts a Runnable through PluginWrapper.runOnGLThread, so the
 * native callback runs on the GL thread rather than the caller's. There the adapter's class name
 * is turned into slash form, for example "org.cocos2dx.plugin.Foo" into "org/cocos2dx/plugin/Foo",
 * and passed with the data.
 */
package org.cocos2dx.plugin;

public class SocialGameChatWrapper {
    
	private native static void nativeOnSocialGameChatResult(String className, int ret, String msg);
	private native static void nativeonJoinChatRoomComplete(String className, String username, int ret, String msg);

	private native static void nativeSdkCheckAnswer(String className, String questionid, String answer);
	
	/**
	 * Result codes passed as ret to the callbacks below.
	 */
	public static final int SOCIALGAMECHAT_JOINCHATROOM_SUCCESS = 0;
	public static final int SOCIALGAMECHAT_JOINCHATROOM_FAILED = 1;
	public static final int SOCIALGAMECHAT_DIALOGLAYERCLICKED = 2;
	
	public static void onSocialGameChatResult(InterfaceSocialGameChat obj, final int ret, final String msg) {
        final InterfaceSocialGameChat curAdapter = obj;
        final int curRet = ret;
        final String curMsg = msg;
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = curAdapter.getClass().getName();
                // Dots become slashes to give the JNI-style class name passed to native code.
                name = name.replace('.', '/');
                SocialGameChatWrapper.nativeOnSocialGameChatResult(name, curRet, curMsg);
            }
        });
}
	
	public static void onJoinChatRoomComplete(InterfaceSocialGameChat obj, final String session,
			final int ret, final String msg) {
        final String curSession = session;
        final InterfaceSocialGameChat curAdapter = obj;
        final int curRet = ret;
        final String curMsg = msg;
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = curAdapter.getClass().getName();
                name = name.replace('.', '/');
                // The session argument fills the native username parameter.
                SocialGameChatWrapper.nativeonJoinChatRoomComplete(name, curSession, curRet, curMsg);
            }
        });
	}
	
	public static void sdkCheckAnswer(InterfaceSocialGameChat obj, final String session, final String answer) {
        final InterfaceSocialGameChat curAdapter = obj;
        final String curSession = session;
        final String curAnswer = answer;
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = curAdapter.getClass().getName();
                name = name.replace('.', '/');
                SocialGameChatWrapper.nativeSdkCheckAnswer(name, curSession, curAnswer);
            }
        });
	}
}
