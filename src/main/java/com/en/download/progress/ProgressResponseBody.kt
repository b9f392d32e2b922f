/*
 * Wraps a response body so that reading it through source() posts progress events on the default
 * EventBus. Each read passes through a forwarding source that adds to a running byte count. At
 * most about once a second, it posts a DownloadEvent with state 1 whose totals include
 * startOffset. Length and content type come straight from the wrapped body.
 */
package com.en.download.progress

import com.en.download.event.DownloadEvent
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import org.greenrobot.eventbus.EventBus

class ProgressResponseBody(
    private val response: Response,
    private val startOffset: Long,
    val url: String
) : ResponseBody() {

    /**
     * Kept on the body, so it is shared by every source it creates; starting at zero makes the
     * first read post an event.
     */
    private var lastUpdate: Long = 0

    override fun contentLength(): Long {
        return response.body!!.contentLength()
    }

    override fun contentType(): MediaType? {
        return response.body?.contentType()
    }

    override fun source(): BufferedSource {
        val source = response.body!!.source()
        return (object : ForwardingSource(source) {
            var bytesRead: Long = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesReadInThisChunk = super.read(sink, byteCount)
                bytesRead += if (bytesReadInThisChunk == -1L) 0 else bytesReadInThisChunk

                val now = System.currentTimeMillis()
                // 节流：每 1000ms 发一次消息
                if (now - lastUpdate > 1000) {
                    // Example: startOffset 500, body length 1000 and 200 bytes read give total
                    // 1500 and current 700; an unknown length of -1 gives total 499.
                    val total = response.body!!.contentLength() + startOffset
                    val current = bytesRead + startOffset
                    val event = DownloadEvent(
                        state = 1,
                        url = url,
                        totalLength = total,
                        progressLength = current
                    )
                    EventBus.getDefault().post(event)
                    lastUpdate = now
                }
                return bytesReadInThisChunk
            }
        }).buffer()
    }
}
