package cn.elreza.ko.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stands in for the platform library's app helpers (cn.elreza.ko.util): the app's version from
 * its package info.
 */
public final class AppBasicUtils {

    private AppBasicUtils() {
    }

    public static int getVersionCode(Context pContext) {
        PackageInfo info = packageInfo(pContext);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context pContext) {
        PackageInfo info = packageInfo(pContext);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context pContext) {
        try {
            return pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
