/*
 * Holds process-wide download settings in a singleton: a database helper, an HTTP helper, a thread
 * count, a size threshold and an executor, each with a default. Each setter returns the same
 * object so calls can be chained, and the properties can only be changed through these setters.
 * context has no default, so setContext must run before anything reads it, or lateinit throws.
 */
package com.example.appupdate.news.download

import android.app.Application
import com.example.appupdate.news.download.core.DownloadDbHelper
import com.example.appupdate.news.download.core.DownloadHttpHelper
import com.example.appupdate.news.download.impl.DownloadDbImpl
import com.example.appupdate.news.download.impl.DownloadHttpImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

object DownloadConfig {
    const val TAG = "DownloadManager"

    lateinit var context: Application
        private set

    var dbHelper: DownloadDbHelper = DownloadDbImpl()
        private set

    var httpHelper: DownloadHttpHelper = DownloadHttpImpl()
        private set

    // 默认线程数
    var threadNum: Int = 2
        private set

    // 默认下载阈值：3MB
    var downloadThreshold: Long = 3 * 1024 * 1024
        private set

    /**
     * The default wraps the coroutine IO dispatcher as a plain Executor.
     */
    var mExecutorService: Executor = Dispatchers.IO.asExecutor()
        private set

    /**
     * Returns the singleton itself so further setters can follow in one expression.
     */
    fun setContext(app: Application): DownloadConfig {
        this.context = app
        return this
    }

    fun setDbHelper(impl: DownloadDbHelper): DownloadConfig {
        this.dbHelper = impl
        return this
    }

    fun setHttpHelper(impl: DownloadHttpHelper): DownloadConfig {
        this.httpHelper = impl
        return this
    }

    /**
     * No range check is done, so zero or negative values are stored as given.
     */
    fun setThreadNum(num: Int): DownloadConfig {
        this.threadNum = num
        return this
    }

    fun setExecutor(executor: Executor): DownloadConfig {
        this.mExecutorService = executor
        return this
    }

    fun setDownloadThreshold(size: Long): DownloadConfig {
        this.downloadThreshold = size
        return this
    }
}
