package com.example.appupdate.news.download.core

/**
 * Open class whose overrides all just call the interface's empty defaults, so it does nothing by
 * itself; subclasses can extend it and override only the callbacks they need.
 */
open class DownloadListenerImpl : DownloadListener {
    override fun onStart() {
        super.onStart()
    }

    override fun onDownloading(progress: Long, total: Long) {
        super.onDownloading(progress, total)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onError(msg: String) {
        super.onError(msg)
    }
}
