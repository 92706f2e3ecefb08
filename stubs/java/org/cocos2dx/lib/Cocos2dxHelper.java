// Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine can't be had): the launch mode
// the game reads, and ending the process.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static int sLaunchMode = 1;

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
