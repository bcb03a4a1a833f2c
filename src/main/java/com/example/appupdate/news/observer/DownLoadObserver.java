package com.example.appupdate.news.observer;

import android.util.Log;

import com.example.appupdate.news.model.DownloadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears a download of DownloadUtils; keeps the subscription and the latest progress.
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {

    protected Disposable disposable;
    protected DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DownLoadObserver", "download failed", e);
    }
}
