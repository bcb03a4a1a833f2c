package com.example.appupdate.news.utils;

import android.content.Context;

import com.example.appupdate.newto.util.ApkUtil;

import java.io.File;

/**
 * Where updates are saved, whether one is already there, and handing one to the installer.
 */
public final class UpdateUtils {

    private UpdateUtils() {
    }

    /** The directory of downloaded updates, ending with a separator. */
    public static String getApkSaveDir(Context context) {
        // Inside the app's private files, so no storage permission is needed.
        File dir = new File(context.getFilesDir(), "apk");
        // The result is ignored; if the directory cannot be made, writing into it fails later.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Whether apkPath holds a whole APK that can be installed. */
    public static boolean getUnInstallApkInfo(Context context, String apkPath) {
        // The archive is parsed, so a file that is only partly downloaded gives null and false.
        return new File(apkPath).isFile() && context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }

    public static void installApk(Context context, String apkPath) {
        // The same authority DownloadService puts in Constant.AUTHORITIES; it has to match the
        // provider the app declares.
        ApkUtil.installApk(context, context.getPackageName() + ".fileProvider", new File(apkPath));
    }
}
