package com.beldalix.boost.multimedia.image

import okhttp3.Interceptor
import okhttp3.Response
import t9.f_2

internal class GzipInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as f_2
        val requestBuilder = realChain.e.l()
        // Each request is rebuilt with Accept-Encoding set to gzip before it continues.
        requestBuilder.d("Accept-Encoding", "gzip")
        return realChain.b(requestBuilder.b())
    }
}
