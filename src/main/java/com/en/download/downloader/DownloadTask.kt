/*
 * Downloads files over HTTP into a directory through one shared instance: a Builder gathers urls,
 * target path, resume flag, MD5 and listener, and execute hands it to start, which calls
 * enqueueTask once per url. enqueueTask skips urls already in listenerMap and reports a file that
 * already exists. Otherwise it streams the body into a temporary file, resuming that file with a
 * Range request when asked. After the optional MD5 check the temporary file is renamed to the
 * final name, and handleFile reports it, unzipping .zip archives first. Results reach callers
 * through BaseDownloader's notify methods, mostly from OkHttp's callback threads.
 */
package com.en.download.downloader

import android.text.TextUtils
import com.en.download.DownloadListener
import com.en.download.progress.ProgressInterceptor
import com.en.download.util.DownloadLogger
import com.en.download.util.FileUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference

class DownloadTask private constructor() : BaseDownloader(){

    companion object{
        /**
         * Created on first access under a lock, so every caller, Builder.execute included, shares
         * one object.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DownloadTask() }
    }

    /**
     * Hashes the file with FileUtils.fileMd5 and compares the texts with TextUtils.equals. On a
     * mismatch the file is deleted, so the next request for the url creates a new temporary file
     * and starts over.
     */
    private fun checkMd5(outputFile: File,_md5:String) : Boolean{
        val fileMd5 = FileUtils.fileMd5(outputFile)
        val equals = TextUtils.equals(fileMd5, _md5)
        DownloadLogger.debug("BaseDownload", "check md5 ${outputFile.absolutePath}   res = $equals   fileMd5 = $fileMd5  md5 = $_md5")
        if(!equals){
            outputFile.delete()
        }
        return equals
    }

    private fun resumeDownload(tmpFile: File, outputFile: File, _url: String, _md5: String?) {
        // Opened before the request and closed on each exit path below, including the failure
        // callbacks.
        val accessFile = RandomAccessFile(tmpFile, "rw")
        // Continue after the bytes already stored in the temporary file
        val startPos = accessFile.length()
        // For example, 1000 bytes already on disk send RANGE: bytes=1000-, which asks for
        // everything from the 1001st byte on.
        val request = Request.Builder()
            .url(_url)
            .header("RANGE", "bytes=$startPos-")
            .build()
        val client = createClient(ProgressInterceptor(startPos,_url))
        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                try { accessFile.close() } catch (ignored: IOException) { }
                notifyFailure(_url,e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                if(!response.isSuccessful){
                    response.close()
                    try { accessFile.close() } catch (ignored: IOException) { }
                    notifyFailure(_url,"http ${response.code}")
                    return
                }
                val body = response.body!!
                val contentLength = body.contentLength()
                if(contentLength == 0L){
                    try { accessFile.close() } catch (ignored: IOException) { }
                    notifySuccess(_url,null,outputFile.absolutePath)
                    return
                }
                // With a partial response, contentLength counts only the bytes after startPos.
                // A full response (200) starts over from the first byte.
                val writePos = if(response.code == 206) startPos else 0L
                // With 1000 bytes stored and a 206 response carrying 4000 bytes, listeners get
                // start 1000 and all 4000; after a 200 they get start 0 and the full length.
                notifyStart(_url, writePos, contentLength)
                var inputStream : InputStream? = null
                var content : BufferedInputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    content = BufferedInputStream(inputStream)
                    // A partial response writes after the existing bytes; a full one replaces them.
                    if(writePos == 0L) accessFile.setLength(0)
                    accessFile.seek(writePos)
                    // Copies the body in 2048-byte chunks until read returns -1, writing each
                    // chunk at the current file pointer.
                    val datarray = ByteArray(2048)
                    var hasRead : Int
                    while (-1 != (content.read(datarray).also { hasRead = it })){
                        accessFile.write(datarray,0,hasRead)
                    }
                    if(!TextUtils.isEmpty(_md5)){
                        // The streams and the file are closed before hashing, so the hash sees
                        // every written byte; the finally block closes them a second time.
                        inputStream?.close()
                        content.close()
                        accessFile.close()
                        if(!checkMd5(tmpFile,_md5!!)){
                            DownloadLogger.debug("BaseDownload", "check md5 fail")
                            notifyFailure(_url,"check md5 fail")
                            return
                        }
                    }
                    // The rename runs only after the body is complete and, when an MD5 is given,
                    // verified.
                    renameFile(tmpFile,outputFile)
                    handleFile(outputFile,_url,outputFile.absolutePath)
                }catch (e:Exception){
                    e.printStackTrace()
                    notifyFailure(_url,e.message)
                }finally {
                    try {
                        inputStream?.close()
                        content?.close()
                        accessFile.close()
                    }catch (e:Exception){
                        notifyFailure(_url,e.message)
                    }
                }
            }
        })
    }

    private fun startDownload(tmpFile: File, outputFile: File, _url: String, _md5: String?) {
        // Sends no Range header, so the whole body is fetched and written from the first byte.
        val request = Request.Builder()
            .url(_url)
            .build()
        val client = createClient(ProgressInterceptor(0,_url))
        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                notifyFailure(_url,e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                if(!response.isSuccessful){
                    response.close()
                    notifyFailure(_url,"http ${response.code}")
                    return
                }
                val body = response.body!!
                val contentLength = body.contentLength()
                if(contentLength == 0L){
                    notifySuccess(_url,null,outputFile.absolutePath)
                    return
                }
                notifyStart(_url, 0, contentLength)
                var inputStream : InputStream? = null
                var content : BufferedInputStream? = null
                var fos : FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    content = BufferedInputStream(inputStream)
                    // Opening FileOutputStream without append truncates the temporary file, so
                    // bytes left from an earlier attempt are replaced.
                    fos = FileOutputStream(tmpFile)
                    val datarray = ByteArray(2048)
                    var hasRead : Int
                    while (-1 != (content.read(datarray).also { hasRead = it })){
                        fos.write(datarray,0,hasRead)
                    }
                    fos.flush()
                    if(!TextUtils.isEmpty(_md5)){
                        inputStream?.close()
                        content.close()
                        fos.close()
                        if(!checkMd5(tmpFile,_md5!!)){
                            DownloadLogger.debug("BaseDownload", "check md5 fail")
                            notifyFailure(_url,"check md5 fail")
                            return
                        }
                    }
                    renameFile(tmpFile,outputFile)
                    handleFile(outputFile,_url,outputFile.absolutePath)
                }catch (e:Exception){
                    e.printStackTrace()
                    notifyFailure(_url,e.message)
                }finally {
                    try {
                        inputStream?.close()
                        content?.close()
                        fos?.close()
                    }catch (e:Exception){
                        notifyFailure(_url,e.message)
                    }
                }
            }
        })
    }

    private fun enqueueTask(url: String, absolutePath: String, resumable: Boolean, md5: String?, listener:DownloadListener?){
        // Accepts only non-empty urls starting with http, which also covers https; any other url
        // is dropped without a callback.
        if(TextUtils.isEmpty(url) || !url.startsWith("http")){
            return
        }
        // Already downloading: only replace the listener
        if(listenerMap.containsKey(url)){
            if(null != listener){
                listenerMap[url] = WeakReference(listener)
            }
            return
        }
        // The entry is added before any work, so a second request for this url arriving meanwhile
        // only swaps the listener. A null listener is stored as an empty WeakReference.
        listenerMap[url] = WeakReference(listener)
        // absolutePath names the directory, which is created with its parents when missing.
        val parentFile = File(absolutePath)
        if(!parentFile.exists()){
            parentFile.mkdirs()
        }
        // Named as FileUtils.getFilePath names it, where the app's views look for the file.
        val outputFile = File(parentFile, FileUtils.getFileName(url, false))
        // An existing final file is reported at once on the calling thread, without any request.
        if(outputFile.exists()){
            handleFile(outputFile,url,outputFile.absolutePath)
            return
        }
        // The temporary file sits beside the final one, under the name FileUtils.getFileName gives
        // when passed true.
        val tmpFile = File(parentFile, FileUtils.getFileName(url, true))
        // When resumable, an existing temporary file is continued from its length.
        if(resumable && tmpFile.exists()){
            resumeDownload(tmpFile,outputFile,url,md5)
        }else{
            // A fresh download needs the temporary file; if creating it throws, the url fails
            // immediately.
            try {
                tmpFile.createNewFile()
            }catch (e:Exception){
                notifyFailure(url,e.message)
                return
            }
            startDownload(tmpFile,outputFile,url,md5)
        }
    }

    /**
     * Reports a finished file. A .zip is reported by its path without the last extension, e.g.
     * /data/pkg.zip becomes /data/pkg.
     */
    private fun handleFile(outputFile: File, url: String, absolutePath: String?){
        val outputFilename = outputFile.name
        // Zip archives are reported by their path without the extension
        if(outputFilename.endsWith(".zip")){
            // When FileUtils.isFileExists returns true for the archive path, unzipping is skipped.
            // Otherwise the archive is unpacked into its own directory, and a false result fails
            // the url.
            if(FileUtils.isFileExists(outputFile.absolutePath)){
                val fileName = absolutePath?.substring(0,absolutePath.lastIndexOf("."))
                notifySuccess(url,null, fileName)
            } else {
                if(FileUtils.unzip(outputFile.absolutePath,outputFile.parent?:"",false)){
                    val fileName = absolutePath?.substring(0,absolutePath.lastIndexOf("."))
                    notifySuccess(url,null, fileName)
                }else{
                    notifyFailure(url,"file unzip error pls check")
                }
            }
        }else{
            notifySuccess(url,null,absolutePath)
        }
    }

    private fun renameFile(file: File, to:File){
        file.renameTo(to)
        DownloadLogger.e("BaseDownload","renameFile  ${file.absoluteFile}  ${to.absoluteFile}")
    }

    /**
     * Validates the builder, then enqueues every url with the same path, resume flag, MD5 and
     * listener, so one MD5 applies to all urls in the list. A missing url list or path only logs
     * and returns.
     */
    fun start(builder:Builder) {
        val urls = builder.getUrls()
        if (urls == null || urls.isEmpty()) {
            DownloadLogger.debug("BaseDownload","pls set the urls or absolutePath first")
            return
        }
        val path = builder.getPath()
        if (TextUtils.isEmpty(path)) {
            DownloadLogger.debug("BaseDownload","pls set the urls or absolutePath first")
            return
        }
        for (url in urls) {
            enqueueTask(url, path!!,builder.isResumable(), builder.getMd5(),builder.getListener())
        }
    }

    /**
     * These entry points build a resumable Builder with no MD5; only downloadWithListener attaches
     * a listener, and it returns quietly on a null url.
     */
    fun download(url: String, path: String?){
        val builder = Builder()
        builder.setUrls(listOf(url))
        builder.setResumable(true)
        builder.setPath(path)
        builder.execute()
    }

    fun downloadWithListener(url: String?, path: String?, listener: DownloadListener?){
        url ?: return
        val builder = Builder()
        builder.setUrls(listOf(url))
        builder.setResumable(true)
        builder.setListener(listener)
        builder.setPath(path)
        builder.execute()
    }

    /**
     * A null or empty list reaches start, which logs and returns.
     */
    fun downloadAll(list: List<String>?, path: String?){
        val builder = Builder()
        builder.setUrls(list)
        builder.setResumable(true)
        builder.setPath(path)
        builder.execute()
    }

    /**
     * Collects the options for start, with setters returning the builder for chaining. By default
     * it is not resumable and has no urls, path, listener or MD5.
     */
    class Builder {
        private var urls: List<String>? = null
        private var path: String? = null
        private var resumable: Boolean = false
        private var listener : DownloadListener? = null
        private var md5 : String? = null

        fun setPath(path: String?): Builder {
            this.path = path
            return this
        }
        fun execute() {
            // Runs on the shared singleton, not on an object tied to this builder.
            instance.start(this)
        }
        fun setListener(listener: DownloadListener?): Builder {
            this.listener = listener
            return this
        }
        fun setUrls(urls: List<String>?): Builder {
            this.urls = urls
            return this
        }
        fun setResumable(resumable: Boolean): Builder {
            this.resumable = resumable
            return this
        }
        fun setMd5(md5: String?): Builder {
            this.md5 = md5
            return this
        }
        fun getPath(): String? {
            return path
        }
        fun getListener(): DownloadListener?{
            return listener
        }
        fun isResumable(): Boolean {
            return resumable
        }
        fun getMd5(): String? {
            return md5
        }
        fun getUrls(): List<String>? {
            return urls
        }
    }
}
