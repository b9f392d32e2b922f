package com.en.download.util

import android.util.Log

/**
 * Log output of the download module.
 */
object DownloadLogger {

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
