package com.example.appupdate.news.observer;

import android.util.Log;

import com.example.appupdate.news.model.DownloadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears a download of DownloadUtils; keeps the latest progress. A download is stopped with
 * DownloadUtils.cancel(), so that its request's error still reaches onError.
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {

    protected DownloadInfo downloadInfo;

    /**
     * The Disposable is not kept, so stopping goes through DownloadUtils.cancel().
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        // Only logs; subclasses call super and then report the error themselves.
        Log.e("DownLoadObserver", "download failed", e);
    }
}
