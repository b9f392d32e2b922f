/*
 * Declares the callbacks a download reports back, each tagged with the download's url.
 */
package com.en.download

import android.net.Uri

interface DownloadListener {
    fun onDownloadFailure(url:String,errorMsg : String?)
    fun onDownloadStart(url:String,start : Long, all: Long)
    fun onDownloadSuccess(url:String, uri: Uri?, filePath: String?)
}
