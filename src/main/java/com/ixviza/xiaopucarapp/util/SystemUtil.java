/*
 * Static helper that reports whether a package is installed by asking the PackageManager for that
 * package's info.
 */
package com.ixviza.xiaopucarapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /**
     * 判断程序是否安装
     *
     * @param context     上下文
     * @param packageName 程序包名
     *
     * @return 是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // An unknown package throws NameNotFoundException, which is swallowed and leaves
            // installed false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return installed;
    }

}
