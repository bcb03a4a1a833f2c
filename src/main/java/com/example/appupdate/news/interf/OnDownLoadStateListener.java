package com.example.appupdate.news.interf;

/**
 * Progress of a download.
 */
public interface OnDownLoadStateListener {
    void onProgress(long progress, long total, long contentLength);
}
