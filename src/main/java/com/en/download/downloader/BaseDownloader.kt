/*
 * Provides what the downloaders share: building an OkHttp client and reporting a url's failure,
 * start or success, both as a DownloadEvent on the default EventBus and to a listener held weakly
 * in the companion listenerMap. Success and failure end a download, so they drop the url's entry,
 * while start leaves it. The map lives in the companion, so every subclass instance shares it.
 */
package com.en.download.downloader

import android.net.Uri
import com.en.download.DownloadListener
import com.en.download.event.DownloadEvent
import com.en.download.util.DownloadLogger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

open class BaseDownloader{

    /**
     * Builds a new client for each call, with 60 s to connect and 600 s per read or write, and
     * adds the interceptor only when it is not null.
     */
    protected fun createClient(interceptor: Interceptor?): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(60, TimeUnit.SECONDS).readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
        interceptor?.let { builder.addInterceptor(it) }
        return builder.build()
    }

    protected fun notifyFailure(url:String,errorMsg:String?){
        val event = DownloadEvent(3, url, null, null, errorMsg, 0, 0)
        EventBus.getDefault().post(event)
        val weakReference = listenerMap[url]
        // The listener may already have been collected, and then only the EventBus event is
        // delivered.
        val  listener = weakReference?.get()
        listener?.onDownloadFailure(url,errorMsg)
        // Removing the entry lets a later request for the same url start a new download instead of
        // only replacing the listener.
        listenerMap.remove(url)
        DownloadLogger.e("BaseDownload","$url  onFailure  $errorMsg")
    }

    protected fun notifyStart(url: String, start: Long, all: Long){
        val event =
            DownloadEvent(4, url, null, null, null, all, start)
        EventBus.getDefault().post(event)
        val weakReference = listenerMap[url]
        val  listener = weakReference?.get()
        listener?.onDownloadStart(url,start,all)
        DownloadLogger.e("BaseDownload","$url  onStart  all ->$all  start->$start")
    }

    protected fun notifySuccess(url:String,uri: Uri?,filePath:String?){
        val event = DownloadEvent(2, url, uri, filePath, null, 0, 0)
        EventBus.getDefault().post(event)
        val weakReference = listenerMap[url]
        val  listener = weakReference?.get()
        listener?.onDownloadSuccess(url,uri,filePath)
        listenerMap.remove(url)
        DownloadLogger.e("BaseDownload","$url  onSuccess  $uri $filePath")
    }

    /**
     * Drops every entry whose listener equals the given one; entries whose listener was already
     * collected stay in the map.
     */
    fun removeListener(listener: DownloadListener) {
        val iterator = listenerMap.entries.iterator()
        while (iterator.hasNext()){
            val item = iterator.next()
            if(item.value.get() == listener){
                iterator.remove()
            }
        }
    }

    companion object{
        // Listeners of the running downloads, keyed by url
        val listenerMap by lazy { ConcurrentHashMap<String,WeakReference<DownloadListener>>() }
    }

}
