/*
 * OkHttp interceptor that sends each request on with Accept-Encoding set to gzip, replacing any
 * prior value.
 */
package com.beldalix.boost.multimedia.image

import okhttp3.Interceptor
import okhttp3.Response

internal class GzipInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val requestBuilder = realChain.request().newBuilder()
        requestBuilder.header("Accept-Encoding", "gzip")
        return realChain.proceed(requestBuilder.build())
    }
}
