package com.example.appupdate.news.interf;

/**
 * The outcome of an update: cancelled, downloaded to apkPath, or failed.
 */
public interface OnDownloadListener {
    void onCancel();

    void onLoadSuccess(String apkPath);

    void onLoadFailed(String msg);
}
