// Stand-in for cocos2d-x plugin-x's push plugin interface (the engine's plugin-x can't be had):
// the members a push plugin implements for the game.
package org.cocos2dx.plugin;

import java.util.ArrayList;
import java.util.Hashtable;

public interface InterfacePush {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();

	void startPush();

	void closePush();

	void setAlias(String alias);

	void delAlias(String alias);

	void setTags(ArrayList<String> tags);

	void delTags(ArrayList<String> tags);
}
