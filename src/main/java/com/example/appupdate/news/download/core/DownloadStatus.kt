/*
 * Lists the states a download can be in, starting from IDLE.
 */
package com.example.appupdate.news.download.core

enum class DownloadStatus {
    IDLE,
    COMPLETED,
    DOWNLOADING,
    PAUSE,
    ERROR
}
