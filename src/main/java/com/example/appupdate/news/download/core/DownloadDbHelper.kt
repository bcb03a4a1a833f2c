/*
 * Defines persistence for SubDownloadModel records: insert, delete and update one record, and
 * query records matching a URL and save path.
 */
package com.example.appupdate.news.download.core

import com.example.appupdate.news.download.model.SubDownloadModel

interface DownloadDbHelper {
    fun insert(model : SubDownloadModel)
    fun delete(model : SubDownloadModel)
    fun update(model : SubDownloadModel)
    fun queryByTaskTag(url : String,saveFile : String) : MutableList<SubDownloadModel>
}
