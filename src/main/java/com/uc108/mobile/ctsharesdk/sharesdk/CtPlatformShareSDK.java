/*
 * Translates the small index numbers callers use into the values ShareSDK expects: share-type
 * codes, platform ids fed to ShareSDK.platformIdToName, and the key names of a share-parameter
 * map. CtShareSDKMethod reaches these tables only through getInstance, so the arrays are built
 * once per created instance and read by position.
 */
package com.uc108.mobile.ctsharesdk.sharesdk;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.uc108.mobile.ctsharesdk.CtPlatform;

public class CtPlatformShareSDK extends CtPlatform {
    public static CtPlatformShareSDK ctPlatformShareSDK;

    /**
     * Creates the single instance on first call; the private constructor keeps other code from
     * making more.
     */
    public static CtPlatformShareSDK getInstance() {
        if (ctPlatformShareSDK == null) {
            ctPlatformShareSDK = new CtPlatformShareSDK();
        }
        return ctPlatformShareSDK;
    }

    public int SHARE_TEXT = 1;
    public int SHARE_IMAGE = 2;
    public int SHARE_WEBPAGE = 4;
    public int SHARE_MUSIC = 5;
    public int SHARE_VIDEO = 6;
    public int SHARE_APPS = 7;
    public int SHARE_FILE = 8;
    public int SHARE_EMOJI = 9;
    /**
     * Position in this array is the caller's share-type index: index 0 yields 1 (text) and index 2
     * yields 4 (webpage).
     */
    public int[] SHARE_TYPE = {SHARE_TEXT, SHARE_IMAGE, SHARE_WEBPAGE,SHARE_MUSIC ,SHARE_VIDEO, SHARE_APPS,SHARE_FILE,SHARE_EMOJI};

    public String WECHAT = Wechat.NAME;
    public String WECHATMOMENTS = WechatMoments.NAME;
    public int TCY_WECHAT_ID = 22;
    public int TCY_WECHATMOMENTS_ID = 23;

    /**
     * Index 0 gives 22 and index 1 gives 23; these ids are what share and isSupport turn into
     * platform names.
     */
    public int[] PLATFORM_ID = {TCY_WECHAT_ID, TCY_WECHATMOMENTS_ID};

    public String TCY_SHARE_SHARETYPE = "shareType";
    public String TCY_SHARE_TITLE = "title";
    public String TCY_SHARE_TITLEURL = "titleUrl";

    public String TCY_SHARE_TEXT = "text";
    public String TCY_SHARE_IMAGEPATH = "imagePath";
    public String TCY_SHARE_IMAGEURL = "imageUrl";

    public String TCY_SHARE_IMAGEDATA = "imageData";

    public String TCY_SHARE_MUSICURL = "musicUrl";
    public String TCY_SHARE_URL = "url";
    public String TCY_SHARE_FILEPATH = "filePath";

    public String TCY_SHARE_SITE = "site";
    public String TCY_SHARE_SITEURL = "siteUrl";
    public String TCY_SHARE_COMMENT = "comment";
    public String TCY_SHARE_EXTINFO = "extInfo";


    /**
     * Position is the numeric key callers use in a content map; position 0 is shareType, whose
     * value is itself translated through getShareType.
     */
    public String[] SHARE_CONTENT_TYPE = {
            TCY_SHARE_SHARETYPE,
            TCY_SHARE_TITLE,
            TCY_SHARE_TITLEURL,
            TCY_SHARE_TEXT,
            TCY_SHARE_IMAGEPATH,
            TCY_SHARE_IMAGEURL,
            TCY_SHARE_IMAGEDATA,
            TCY_SHARE_MUSICURL,
            TCY_SHARE_URL,
            TCY_SHARE_FILEPATH,
            TCY_SHARE_SITE,
            TCY_SHARE_SITEURL,
            TCY_SHARE_COMMENT,
            TCY_SHARE_EXTINFO,
            TCY_SHARE_EXTINFO
    };

    private CtPlatformShareSDK() {
    }

    @Override
    public int getShareType(int shareType) {
        // Any index outside 0..7 throws ArrayIndexOutOfBoundsException rather than returning a
        // default.
        return SHARE_TYPE[shareType];
    }

    @Override
    public int getPlatformId(int platform) {
        return PLATFORM_ID[platform];
    }

    @Override
    public String getShareContentType(int shareContextTypeId) {
        // Unlike the two lookups above, an out-of-range id gives null, which toRealPaltformHashMap
        // uses to drop unknown keys.
        if (shareContextTypeId < SHARE_CONTENT_TYPE.length && shareContextTypeId >= 0) {
            return SHARE_CONTENT_TYPE[shareContextTypeId];
        }
        return null;
    }
}
