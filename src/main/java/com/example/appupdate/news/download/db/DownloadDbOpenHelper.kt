/*
 * Creates the SQLite file download.db at schema version 1, with a single table whose columns
 * mirror the fields of a download part.
 */
package com.example.appupdate.news.download.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of download parts: one row of table downloadTask per part.
 */
class DownloadDbOpenHelper(context: Context) : SQLiteOpenHelper(context, "download.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file is first created; _id is assigned by SQLite, and the
        // sizes and positions are stored as integers.
        db.execSQL(
            "CREATE TABLE downloadTask (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, complete_size INTEGER, " +
                "task_size INTEGER, save_file TEXT, start_pos INTEGER, end_pos INTEGER, current_pos INTEGER, status TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
