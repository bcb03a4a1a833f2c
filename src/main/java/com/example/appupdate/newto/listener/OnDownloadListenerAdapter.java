package com.example.appupdate.newto.listener;

import java.io.File;

/**
 * Hears the download of DownloadService; override what is needed.
 */
public class OnDownloadListenerAdapter {

    public void start() {
    }

    /** max is -1 while the length is unknown. */
    public void downloading(int max, int progress) {
    }

    public void done(File apk) {
    }

    /**
     * DownloadService calls this at most once per download, and never together with done.
     */
    public void error(Throwable e) {
    }
}
