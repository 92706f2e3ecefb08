// Stand-in for cocos2d-x plugin-x's social game chat plugin interface (the engine's plugin-x
// can't be had): the type of the plugins whose results SocialGameChatWrapper hands to the game.
package org.cocos2dx.plugin;

public interface InterfaceSocialGameChat {
}
