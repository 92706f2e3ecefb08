/*
 * Static helpers that read facts about the host app: manifest meta-data, resource ids and strings,
 * version code and name, and the recommender (channel) id. The recommender lookup goes through
 * several steps. TcyRecommenderIDWrapper is asked first by game id. If it gives null or its
 * default, the installed APK is scanned for a META-INF/tcyrecommender marker entry, then the
 * manifest's Self_RecommenderID is tried, and last the fixed "100003" is used. Most helpers print
 * and swallow exceptions and fall back to a default value.
 */
package com.ct108.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ct108.sdk.Ct108Sdk;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageUtils {

    /**
     * 获取Meta-data下标签中的值
     * 
     * @param context
     * @param metaName Meta-data下name 对应的value
     * @return 返回String类型值
     */
    public static String getMetaValue(Context context, String metaName) {
        // An empty string is returned if anything throws, including when the app has no meta-data
        // bundle; a bundle without the key gives null from getString.
        String metaValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaValue = appInfo.metaData.getString(metaName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * 从Manifest中获取Self_RecommenderID
     * 
     * @param activity
     * @return String Self_RecommenderID
     */
    private static String getTcyRecommenderFromManifest(Context activity) {
        String channelStr = null;
        try {
            ApplicationInfo appi = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appi.metaData;
            if (bundle != null && bundle.containsKey("Self_RecommenderID"))
            {
                // get().toString() accepts both string and numeric meta-data values.
                channelStr = bundle.get("Self_RecommenderID").toString();
            }
            if (channelStr == null && bundle != null)
            {
                // When the key is absent, getInt returns 0, so the result is "0", which
                // getOldVerRecommenerId treats as having no value.
                channelStr = String.valueOf(bundle.getInt("Self_RecommenderID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channelStr;
    }
    
    public static String getTcyRecommender(Context activity, int gameid) {
        // The per-game id from the wrapper wins, unless it is null or equal to the wrapper's
        // default id.
        String recommender_id = TcyRecommenderIDWrapper.getInstance().getRecommenderIDByGameid(gameid);
        if ((recommender_id == null || recommender_id.equals(TcyRecommenderIDWrapper.Default_RecommenderID))) {
            // 去老的渠道号获取方式获取
            recommender_id = getOldVerRecommenerId(activity);
        }
        return recommender_id;
    }

    /**
     * 获SDK渠道号
     * 
     * @param activity
     * @return 获取不到时返回默认渠道号
     */
    public static String getOldVerRecommenerId(Context activity) {
        if (activity == null) {
            // Default channel id used whenever no other source gives one.
            return "100003";
        }

        ApplicationInfo ai = activity.getApplicationInfo();
        String sourceDir = ai.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // Opens the installed APK as a zip and keeps the name of the first entry that starts
            // with the marker prefix; an I/O error leaves ret empty.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/tcyrecommender")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For the entry "META-INF/tcyrecommender_123456", the split gives two parts and everything
        // after the first underscore is kept, which is "123456". For "..._12_ab" the result is
        // "12_ab". An empty ret splits into one part and goes to the manifest fallback.
        String[] arr = ret.split("_");
        if (arr == null || arr.length < 2) {
            ret = getTcyRecommenderFromManifest(activity);
            // A missing manifest value, or the "0" produced by getInt, falls back to the default
            // channel.
            if (ret == null || ret.equalsIgnoreCase("0")) {
                ret = "100003";
            }
        }
        else {
            ret = ret.substring(arr[0].length() + 1);
        }
        return ret;
    }

    /**
     * 获取配置文件中的某项的id值
     * 
     * @param context
     * @param className 如string
     * @param name 如tcy_login
     * @return 对应的配置项的id值
     */
    public static int getIdByName(Context context, String className, String name) {
        int ret = 0;
        try {
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when no resource matches the name and type.
            ret = context.getResources().getIdentifier(name, className, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 根据key获取value字符串值
     * 
     * @param key
     */
    public static String findStringByName(String key) {
        if (Ct108Sdk.getContext() == null) {
            return "";
        }
        // An unknown key gives id 0, and getString then throws a resource-not-found exception;
        // this method does not catch it.
        int id = getIdByName(Ct108Sdk.getContext(), "string", key);
        return Ct108Sdk.getContext().getResources().getString(id);
    }

    /**
     * 获取软件的版本号，int类型
     */
    public static int getVersionCode() {
        // The empty PackageInfo means a lookup failure returns versionCode 0.
        PackageInfo pi = new PackageInfo();
        try {
            PackageManager pm = Ct108Sdk.getContext().getPackageManager();
            pi = pm.getPackageInfo(Ct108Sdk.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi.versionCode;
    }

    /**
     * 获取软件的版本名称
     */
    public static String getVersionName() {
        // The empty PackageInfo means a lookup failure returns a null versionName.
        PackageInfo pi = new PackageInfo();
        try {
            PackageManager pm = Ct108Sdk.getContext().getPackageManager();
            pi = pm.getPackageInfo(Ct108Sdk.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi.versionName;
    }
}
