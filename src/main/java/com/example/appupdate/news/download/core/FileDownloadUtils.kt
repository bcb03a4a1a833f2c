/*
 * Downloads a whole file in one HTTP request and writes it to disk, replacing any existing
 * content. Only a 200 response is accepted; the body is copied through a fixed buffer. The start,
 * success and failure of each download are logged, and any failure is rethrown to the caller.
 */
package com.example.appupdate.news.download.core

import android.util.Log
import com.example.appupdate.news.download.DownloadConfig.TAG
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.JvmStatic

object FileDownloadUtils {

    /**
     * 1024 * 1024 = 1,048,576 bytes read per chunk.
     */
    private const val BUFFER_SIZE = 1024 * 1024

    /**
     * 工具方法：小文件下载
     * @param url   下载路径
     * @param saveFile  磁盘保存地址
     */
    @JvmStatic
    @Throws(IOException::class)
    fun download(url: String, saveFile: File) {
        var connection: HttpURLConnection? = null
        var `is`: InputStream? = null
        var os: FileOutputStream? = null

        try {

            Log.w(TAG, "小文件下载 开始下载文件 ：下载路径 = $url 目标文件 = ${saveFile.absolutePath}")

            connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "PacificHttpClient")
            // Connection times out after 10 s, and each read after 20 s.
            connection.connectTimeout = 10 * 1000
            connection.readTimeout = 20 * 1000
            val responseCode = connection.responseCode
            // Any status other than 200, including 206 Partial Content, fails the download.
            if (responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP " + responseCode + " FAILED")
            val buf = ByteArray(BUFFER_SIZE)
            `is` = connection.inputStream
            // Passing false truncates an existing file instead of appending to it.
            os = FileOutputStream(saveFile, false)
            var len: Int
            // read returns -1 at end of stream, and only the first len bytes of the buffer hold
            // data.
            while (`is`.read(buf).also { len = it } != -1) {
                os.write(buf, 0, len)
            }
            os.flush()

            Log.w(TAG, "成功下载文件 ：下载路径 = $url 目标文件 = ${saveFile.absolutePath}")

        } catch (e: Exception) {
            Log.e(TAG, "文件下载异常 ： ${e.message}",e)
            // The exception is rethrown after logging, so the caller still sees the failure.
            throw e
        } finally {
            // Resources are released on both success and failure; the safe calls skip any that
            // were never opened.
            connection?.disconnect()
            `is`?.close()
            os?.close()
        }
    }
}
