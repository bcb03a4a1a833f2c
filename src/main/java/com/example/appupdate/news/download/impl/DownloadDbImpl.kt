/*
 * Keeps each segment of a download as one row of the "downloadTask" table. Insert, update and
 * delete each act on a single segment, and update and delete find it by its url and start
 * position. The query reads back all segments that share a url and save file. Status is stored as
 * the enum's name and is read back by comparing names. Every method catches any exception and logs
 * it, so callers never see the error, and a failed query returns an empty list.
 */
package com.example.appupdate.news.download.impl

import android.content.ContentValues
import android.util.Log

import com.example.appupdate.news.download.DownloadConfig
import com.example.appupdate.news.download.core.DownloadDbHelper
import com.example.appupdate.news.download.core.DownloadStatus
import com.example.appupdate.news.download.db.DownloadDbOpenHelper
import com.example.appupdate.news.download.model.SubDownloadModel

class DownloadDbImpl : DownloadDbHelper {
    /**
     * The database helper is created on first use, so DownloadConfig.context must already be set
     * when the first method runs.
     */
    private val db by lazy { DownloadDbOpenHelper(DownloadConfig.context) }

    override fun delete(model: SubDownloadModel) {
        try {
            // url together with start_pos picks out one segment: segments of a download share a
            // url, but each begins at its own offset.
            db.writableDatabase.delete(
                "downloadTask",
                "url = ? AND start_pos = ?",
                arrayOf(model.url, model.startPos.toString())
            )
        } catch (e: Exception) {
            Log.e("DownloadManager", e.message.toString(), e)
        }
    }

    override fun insert(model: SubDownloadModel) {
        try {
            val db = db.writableDatabase
            val values = ContentValues()
            values.put("url", model.url)
            values.put("complete_size", model.completeSize)
            values.put("task_size", model.taskSize)
            values.put("save_file", model.saveFile)
            values.put("start_pos", model.startPos)
            values.put("end_pos", model.endPos)
            values.put("current_pos", model.currentPos)
            // The status is stored as the enum name, which queryByTaskTag later matches back to a
            // status.
            values.put("status", model.status.name)
            db.insert("downloadTask", null, values)
        } catch (e: Exception) {
            Log.e("DownloadManager", e.message.toString(), e)
        }
    }

    override fun update(model: SubDownloadModel) {
        try {
            val db = db.writableDatabase
            // url and start_pos are left out because they form the key in the where clause and
            // stay fixed for a row.
            val values = ContentValues()
            values.put("complete_size", model.completeSize)
            values.put("task_size", model.taskSize)
            values.put("save_file", model.saveFile)
            values.put("end_pos", model.endPos)
            values.put("current_pos", model.currentPos)
            values.put("status", model.status.name)
            db.update(
                "downloadTask",
                values,
                "url = ? AND start_pos = ?",
                arrayOf(model.url, model.startPos.toString())
            )
        } catch (e: Exception) {
            Log.e("DownloadManager", e.message.toString(), e)
        }
    }

    override fun queryByTaskTag(url: String, saveFile: String): MutableList<SubDownloadModel> {
        try {
            // Rows come back sorted by start_pos, highest first. For example, segments starting at
            // 0, 500 and 1000 are returned as 1000, 500, 0.
            val cursor = db.readableDatabase.query(
                "downloadTask",
                arrayOf(
                    "url", "task_size", "start_pos", "end_pos",
                    "complete_size", "current_pos", "status", "save_file"
                ),
                "url = ? AND save_file = ?", arrayOf(url, saveFile),
                null, null, "start_pos DESC"
            )
            val list = ArrayList<SubDownloadModel>()
            while (cursor.moveToNext()) {
                val url2 = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                val taskSize = cursor.getLong(cursor.getColumnIndexOrThrow("task_size"))
                val startPos = cursor.getLong(cursor.getColumnIndexOrThrow("start_pos"))
                val endPos = cursor.getLong(cursor.getColumnIndexOrThrow("end_pos"))
                val currentPos = cursor.getLong(cursor.getColumnIndexOrThrow("current_pos"))
                val taskTag = cursor.getString(cursor.getColumnIndexOrThrow("save_file"))
                // complete_size and status are not constructor arguments, so they are set on the
                // model after it is built.
                val model =
                    SubDownloadModel(url2, taskSize, startPos, endPos, currentPos, taskTag)
                model.completeSize = cursor.getLong(cursor.getColumnIndexOrThrow("complete_size"))
                val status = cursor.getString(cursor.getColumnIndexOrThrow("status"))
                if (status == DownloadStatus.IDLE.name) {
                    model.status = DownloadStatus.IDLE
                } else if (status == DownloadStatus.DOWNLOADING.name) {
                    model.status = DownloadStatus.DOWNLOADING
                } else if (status == DownloadStatus.PAUSE.name) {
                    model.status = DownloadStatus.PAUSE
                } else if (status == DownloadStatus.ERROR.name) {
                    model.status = DownloadStatus.ERROR
                } else if (status == DownloadStatus.COMPLETED.name) {
                    model.status = DownloadStatus.COMPLETED
                } else {
                    model.status = DownloadStatus.PAUSE
                }
                list.add(model)
            }
            cursor.close()
            return list
        } catch (e: Exception) {
            Log.e("DownloadManager", e.message.toString(), e)
            // Any failure gives the caller a new empty list, which looks the same as a query that
            // matched no rows.
            return mutableListOf()
        }
    }
}
