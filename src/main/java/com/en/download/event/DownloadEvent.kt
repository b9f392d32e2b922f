/*
 * Carries one download's state, url, file location, error text and byte progress.
 */
package com.en.download.event

import android.net.Uri

data class DownloadEvent(val state: Int, val url:String = "",val fileUri: Uri?=null, val filePath: String?="", val errorMsg:String?="", val totalLength: Long = 0, val progressLength: Long = 0)
