/*
 * Reports whether a package is installed by asking the PackageManager for its application info,
 * treating a null or empty name, or a NameNotFoundException, as not installed.
 */
package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * 判断应用是否安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkApkExist(Context context,String packageName){
        if(packageName==null||"".equals(packageName))
            return false;
        boolean bFlag=false;
        try{
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            bFlag=true;
        }catch (PackageManager.NameNotFoundException e){
            bFlag=false;
        }
        return bFlag;
    }
}
