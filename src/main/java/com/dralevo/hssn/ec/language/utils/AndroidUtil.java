/*
 * Reads the device's OS release and this app's version name for display or reporting.
 */
package com.dralevo.hssn.ec.language.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统与应用版本
 */
public class AndroidUtil {

    /**
     * The context argument plays no part here; the result is the device's Build.VERSION.RELEASE.
     */
    public static String getOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the result is an empty string instead of an
            // exception.
            return "";
        }
    }
}
