/*
 * Exception whose fixed message reports a download file length below zero.
 */
package com.example.appupdate.news.download.exception

class DownloadException : Exception("下载出现异常，将要下载文件的长度小于0")
