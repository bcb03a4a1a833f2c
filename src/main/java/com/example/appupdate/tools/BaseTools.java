/*
 * Downloads the APK at updateUrl under its last path segment and mirrors each progress report onto
 * the seek bar and the two text views. When the download completes it dismisses the dialog and
 * passes the saved file to ApkUtil to install. On a failure it dismisses the dialog and passes the
 * error's message to the callback. The anonymous observer keeps one flag so that failure handling
 * happens once and a later completion is ignored.
 */
package com.example.appupdate.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.appupdate.callback.IClickCancelCallback;
import com.example.appupdate.news.model.DownloadInfo;
import com.example.appupdate.news.observer.DownLoadObserver;
import com.example.appupdate.news.utils.DownloadUtils;
import com.example.appupdate.news.utils.UpdateUtils;
import com.example.appupdate.newto.util.ApkUtil;
import com.example.appupdate.view.BubbleSeekBar;

import java.io.File;
import java.util.Locale;

/**
 * Downloads an update into the progress dialog of DialogTools, then hands it to the installer.
 */
public class BaseTools {

    /**
     * Bytes in a mebibyte (2^20), used for the "M" figures.
     */
    private static final float MB = 1048576f;

    public static void updateApp(final Context context, final String authority, String updateUrl, final BubbleSeekBar seekBar,
                                 final Dialog dialog, final TextView txtProgress, final TextView txtProgressPercent,
                                 final IClickCancelCallback callback) {
        // The file name is whatever follows the last '/', so "a/b/app.apk" gives "app.apk"; with
        // no '/' at all, lastIndexOf returns -1 and the whole URL is used.
        final String name = updateUrl.substring(updateUrl.lastIndexOf('/') + 1);
        DownloadUtils.getInstance(context).download(updateUrl, name, new DownLoadObserver() {
            // Set by the first onError, so later errors and onComplete do nothing, and the dialog
            // and callback are each reached once.
            private boolean failed;

            @Override
            public void onNext(DownloadInfo info) {
                super.onNext(info);
                // A total of zero or less gives no percent and would divide by zero below, so the
                // download is cancelled and reported as an error, using the info's message when it
                // has one.
                if (info.getTotal() <= 0) {
                    DownloadUtils.getInstance(context).cancel();
                    onError(new IllegalStateException(info.getMessage() != null ? info.getMessage() : "the update has no length"));
                    return;
                }
                // Whole percent in long arithmetic: 5242880 of 10485760 bytes gives 50, shown as
                // "5.00M/10.00M"; Locale.US keeps the decimal separator a '.'.
                long percent = 100 * info.getCurrentLength() / info.getTotal();
                seekBar.setProgress(percent);
                txtProgressPercent.setText(percent + "%");
                txtProgress.setText(String.format(Locale.US, "%.2fM/%.2fM", info.getCurrentLength() / MB, info.getTotal() / MB));
            }

            @Override
            public void onComplete() {
                if (failed) return;
                dialog.dismiss();
                // Installs the file under the name computed above, in the APK save directory.
                ApkUtil.installApk(context, authority, new File(UpdateUtils.getApkSaveDir(context), name));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (failed) return;
                failed = true;
                dialog.dismiss();
                callback.onError(e.getMessage());
            }
        });
    }
}
