/*
 * Swaps each response's body for a ProgressResponseBody that posts progress for url, with byte
 * counts shifted by startOffset.
 */
package com.en.download.progress

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(private val startOffset: Long, private val url: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(ProgressResponseBody(originalResponse, startOffset, url))
            .build()
    }
}
