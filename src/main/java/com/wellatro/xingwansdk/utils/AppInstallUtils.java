/*
 * Reports whether a package is installed and enabled, using the application's PackageManager, and
 * shuts the app down by finishing every activity the stack manager tracks and then ending the
 * process.
 */
package com.wellatro.xingwansdk.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.wellatro.xingwansdk.ui.base.ActivityStackManager;

public abstract class AppInstallUtils {

    /**
     * 已安装且未被停用时为 true
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        PackageManager pm = AppUtils.getApplication().getPackageManager();
        try {
            // A package that is installed but disabled returns false here. A package that is
            // missing throws NameNotFoundException and also ends as false.
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 关闭全部页面并结束进程
     */
    public static void exit() {
        ActivityStackManager.getInstance().finishAll();
        System.exit(0);
    }
}
