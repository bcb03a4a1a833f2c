/*
 * Declares the network operations a download needs: reading a resource's total size and opening a
 * stream over a byte range.
 */
package com.example.appupdate.news.download.core

import java.io.IOException
import java.io.InputStream

interface DownloadHttpHelper {
    @Throws(IOException::class)
    fun obtainTotalSize(url: String): Long
    @Throws(IOException::class)
    fun obtainStreamByRange(url: String, start : Long,end : Long): InputStream?
}
