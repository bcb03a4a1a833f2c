/*
 * Callback interface for download lifecycle events; every method has an empty default body, so
 * implementers override only what they need.
 */
package com.example.appupdate.news.download.core

interface DownloadListener {
    fun onStart() {

    }

    fun onDownloading(progress: Long, total: Long) {

    }

    fun onPause() {

    }

    fun onCancel() {

    }

    fun onComplete() {

    }

    fun onError(msg: String) {

    }
}
