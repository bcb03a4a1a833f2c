package com.example.appupdate.news.download.model

import com.example.appupdate.news.download.core.DownloadStatus

/**
 * One part of a download task: the bytes from startPos to endPos of url, saved into saveFile;
 * currentPos is how far it has come.
 */
class SubDownloadModel(
    val url: String,
    val taskSize: Long,
    val startPos: Long,
    val endPos: Long,
    var currentPos: Long,
    val saveFile: String
) {
    /**
     * Starts at 0 and IDLE; neither is taken from the constructor.
     */
    var completeSize: Long = 0
    var status: DownloadStatus = DownloadStatus.IDLE
}
