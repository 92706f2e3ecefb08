package com.uc108.mobile.channelsdk;

/**
 * 渠道信息SDK：its files (assets/UmengConfig.json, assets/ChannelConfig.json) are bundled with it
 * and read through this class's loader by ChannelInfoConfigReader.
 */
public class CtChannelInfoSDK {
}
