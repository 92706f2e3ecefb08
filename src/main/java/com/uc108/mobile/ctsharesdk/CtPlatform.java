/*
 * Shared integer codes for sharing: keys for the share content map, WeChat target platform IDs and
 * share content types. Subclasses map between platform IDs and share types and turn a type code
 * into a content type string. CtShareSDK.share and isSupport accept only the three platform IDs.
 */
package com.uc108.mobile.ctsharesdk;

public abstract class CtPlatform {
	/**
	 * Keys for the HashMap passed to CtShareSDK.share. Value 13 is not used, so TCY_SHARE_EXTINFO
	 * is 14.
	 */
	public static final int TCY_SHARE_SHARETYPE = 0;
	public static final int TCY_SHARE_TITLE = 1;
	public static final int TCY_SHARE_TITLEURL = 2;
	public static final int TCY_SHARE_TEXT = 3;
	public static final int TCY_SHARE_IMAGEPATH = 4;
	public static final int TCY_SHARE_IMAGEURL = 5;
	public static final int TCY_SHARE_IMAGEDATA = 6;
	public static final int TCY_SHARE_MUSICURL = 7;
	public static final int TCY_SHARE_URL = 8;
	public static final int TCY_SHARE_FILEPATH = 9;
	public static final int TCY_SHARE_SITE = 10;
	public static final int TCY_SHARE_SITEURL = 11;
	public static final int TCY_SHARE_COMMENT = 12;
	public static final int TCY_SHARE_EXTINFO = 14;
	/**
	 * 微信
	 */
	public static final int TCY_WECHAT_ID = 0;
	/**
	 * 朋友圈
	 */
	public static final int TCY_WECHATMOMENTS_ID = 1;
	/**
	 * 微信收藏
	 */
	public static final int TCY_WECHAT_FAVORITE_ID = 2;
	/**
	 * 文本
	 */
	public static final int SHARE_TEXT = 0;
	/**
	 * 图片
	 */
	public static final int SHARE_IMAGE = 1;
	/**
	 * 网页,url
	 */
	public static final int SHARE_WEBPAGE = 2;	
	/**
	 * 音乐,url
	 */
	public static final int SHARE_MUSIC = 3;
	/**
	 * 视频,url
	 */
	public static final int SHARE_VIDEO = 4;
	
	/**
	 * The SHARE_* codes run from 0 to 7 and overlap platform IDs 0 to 2, so a bare value can't
	 * tell a type from a platform.
	 */
	public static final int SHARE_APPS = 5;
	
	/**
	 * 文件
	 */
	public static final int SHARE_FILE = 6;	
	/**
	 * 表情
	 */
	public static final int SHARE_EMOJI = 7;
	
	
	
	/**
	 * @param shareType 类型
	 */
	public abstract int getPlatformId(int shareType);

	/**
	 * 类型转换
	 */
	public abstract String getShareContentType(int type);
	/**
	 * 获取分享类型
	 */
	public abstract int getShareType(int platformId);
}
