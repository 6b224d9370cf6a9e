/*
 * Reads the installed version code of the running package, and answers 0 when the package manager
 * cannot find it.
 */
package com.gz.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysUtils {

    /**
     * 获取应用的版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
