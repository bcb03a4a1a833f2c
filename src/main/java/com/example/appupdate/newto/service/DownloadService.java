/*
 * Runs one update download per start command. It reads the URL, version name and listeners from
 * the DownloadManager singleton and hands the job to DownloadUtils with an observer. That observer
 * forwards progress, completion or failure to a copy of the listener list and stops the service at
 * the end. The failed flag makes sure listeners hear at most one outcome.
 */
package com.example.appupdate.newto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.appupdate.news.model.DownloadInfo;
import com.example.appupdate.news.observer.DownLoadObserver;
import com.example.appupdate.news.utils.DownloadUtils;
import com.example.appupdate.news.utils.UpdateUtils;
import com.example.appupdate.newto.config.Constant;
import com.example.appupdate.newto.listener.OnDownloadListenerAdapter;
import com.example.appupdate.newto.manager.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads the update that DownloadManager names and tells its listeners how it goes.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final DownloadManager manager = DownloadManager.getInstance();
        // Set on every start from the package name, so package a.b gives a.b.fileProvider.
        Constant.AUTHORITIES = getPackageName() + ".fileProvider";
        // Version "2.1" gives "2.1.apk"; a null version name makes Java string concatenation
        // produce "null.apk".
        final String name = manager.apkVersionName + ".apk";
        // Looping over a copy lets listeners add or remove themselves during the calls without a
        // ConcurrentModificationException.
        for (OnDownloadListenerAdapter listener : new ArrayList<>(manager.onDownloadListeners)) {
            listener.start();
        }
        DownloadUtils.getInstance(this).download(manager.apkUrl, name, new DownLoadObserver() {
            private boolean failed;

            @Override
            public void onNext(DownloadInfo info) {
                super.onNext(info);
                // A total of zero or less counts as a failure, with the server's message or a
                // fixed text; the error is reported first, then the request is cancelled.
                if (info.getTotal() <= 0) {
                    onError(new IOException(info.getMessage() != null ? info.getMessage() : "the update has no length"));
                    // Cancelling lets the request's own error arrive later, and onError's failed
                    // check then drops it.
                    DownloadUtils.getInstance(DownloadService.this).cancel();
                    return;
                }
                for (OnDownloadListenerAdapter listener : new ArrayList<>(manager.onDownloadListeners)) {
                    // Listeners receive the total and the current length as ints, in that order.
                    listener.downloading((int) info.getTotal(), (int) info.getCurrentLength());
                }
            }

            @Override
            public void onComplete() {
                // After a failure, a later completion is ignored.
                if (failed) return;
                // The file path is rebuilt from the save directory and the name instead of being
                // taken from the download info.
                File apk = new File(UpdateUtils.getApkSaveDir(DownloadService.this), name);
                for (OnDownloadListenerAdapter listener : new ArrayList<>(manager.onDownloadListeners)) {
                    listener.done(apk);
                }
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the first error reaches the listeners; the superclass still logs every
                // error.
                if (failed) return;
                failed = true;
                for (OnDownloadListenerAdapter listener : new ArrayList<>(manager.onDownloadListeners)) {
                    listener.error(e);
                }
                stopSelf();
            }
        });
        // START_NOT_STICKY means the system does not recreate the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancelling on destroy stops any download that is still running.
        DownloadUtils.getInstance(this).cancel();
        super.onDestroy();
    }
}
