/*
 * Sends share requests through ShareSDK: init stores the context and starts the SDK, then share
 * turns a platform index into a ShareSDK platform, converts the caller's numbered content map into
 * named share parameters and relays ShareSDK's callbacks to a CtShareListener. The index tables
 * come from CtPlatformShareSDK, and share needs the context saved by init, so init runs first.
 */
package com.uc108.mobile.ctsharesdk.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.uc108.mobile.ctsharesdk.CtShareMethod;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

public class CtShareSDKMethod extends CtShareMethod {

    @Override
    public void init(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
    }

    @Override
    public void share(int platformId, boolean isSSO, HashMap<Object, Object> content, final CtShareListener ctShareListaner) {
        // platformId is an index into PLATFORM_ID (0 or 1); any other value throws here, before a
        // listener is attached or any callback can fire.
        String name = ShareSDK.platformIdToName(CtPlatformShareSDK.getInstance().getPlatformId(platformId));
        Platform plat = ShareSDK.getPlatform(context, name);

        // When no platform is found for the name, the method returns without calling the listener
        // at all.
        if (plat != null) {
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    throwable.printStackTrace();
                    ctShareListaner.onError(i, throwable.toString());
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    ctShareListaner.onComplete(action, hashMap);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ctShareListaner.onCancel();
                }
            });

            Platform.ShareParams sp = null;
            try {
                // If conversion yields null, or ShareSDK throws while building the params or
                // sharing, the failure reaches the listener as onError with code -1.
                sp = new Platform.ShareParams(toRealPaltformHashMap(content));
                plat.SSOSetting(isSSO);
                plat.share(sp);
            } catch (Throwable throwable) {
                ctShareListaner.onError(-1, throwable.toString());
            }
        }
    }

    @Override
    public boolean isSupport(int platformID) {
        String platName = ShareSDK.platformIdToName(CtPlatformShareSDK.getInstance().getPlatformId(platformID));
        // True only when the index resolves to the WeChat friends or WeChat moments platform name.
        return (platName.equals(CtPlatformShareSDK.getInstance().WECHAT) || platName.equals(CtPlatformShareSDK.getInstance().WECHATMOMENTS));
    }

    /**
     * Keys are parsed as ints from their text: {0:"2", 1:"Hi"} becomes {shareType:4, title:"Hi"}.
     * Keys with no name, such as 20, are dropped, and any unparsable key or share-type value makes
     * the whole result null.
     */
    public HashMap<String, Object> toRealPaltformHashMap(HashMap<Object, Object> map) {
        HashMap<String, Object> hashmap = new HashMap<String, Object>();

        try {
            for (Object ob : map.keySet()) {

                int key = Integer.parseInt(ob.toString());

                if (key == 0) {
                    hashmap.put(CtPlatformShareSDK.getInstance().getShareContentType(key),
                            CtPlatformShareSDK.getInstance().getShareType(Integer.parseInt(map.get(ob).toString())));
                } else {
                    if (CtPlatformShareSDK.getInstance().getShareContentType(key) != null)
                        hashmap.put(CtPlatformShareSDK.getInstance().getShareContentType(key), map.get(ob));
                }
            }

        } catch (Exception e) {
            hashmap = null;
        }

        return hashmap;
    }
}
