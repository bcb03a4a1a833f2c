/*
 * Uses HttpURLConnection to read a file's length with a HEAD request and to open a byte range with
 * a Range request.
 */
package com.example.appupdate.news.download.impl

import com.example.appupdate.news.download.core.DownloadHttpHelper
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the server for the size of a file and for parts of it by their byte range.
 */
class DownloadHttpImpl : DownloadHttpHelper {

    @Throws(IOException::class)
    override fun obtainTotalSize(url: String): Long {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // HEAD returns the headers without the body, which is enough to read the length.
            connection.requestMethod = "HEAD"
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            // Gives -1 when the server sends no Content-Length.
            return connection.contentLengthLong
        } finally {
            // The connection is closed whether the request succeeds or throws.
            connection.disconnect()
        }
    }

    @Throws(IOException::class)
    override fun obtainStreamByRange(url: String, start: Long, end: Long): InputStream? {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Both ends are inclusive: start 0 and end 999 ask for 1000 bytes.
        connection.setRequestProperty("Range", "bytes=$start-$end")
        // Only 206 is accepted, so a server that ignores Range and answers 200 with the whole file
        // leads to an IOException.
        if (connection.responseCode != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect()
            throw IOException("HTTP ${connection.responseCode}")
        }
        // The connection stays open behind the returned stream, and the caller is responsible for
        // closing it.
        return connection.inputStream
    }
}
