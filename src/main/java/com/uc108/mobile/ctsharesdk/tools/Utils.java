package com.uc108.mobile.ctsharesdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * 判断应用是否安装
     * @param context
     * @param URI
     * @return
     */
    public static boolean checkApkExist(Context context,String URI){
        // Null and empty package names are treated as not installed without querying the
        // PackageManager.
        if(URI==null||"".equals(URI))
            return false;
        boolean bFlag=false;
        try{
            context.getPackageManager().getApplicationInfo(URI,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            bFlag=true;
        }catch (PackageManager.NameNotFoundException e){
            bFlag=false;
        }
        return bFlag;
    }
}
