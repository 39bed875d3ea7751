package com.beldalix.boost.multimedia.image.coil

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to add an Accept-Encoding header requesting gzip compression.
 */
internal class AcceptEncodingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Each request is copied via newBuilder before proceeding, leaving the original unchanged.
        return chain.proceed(
            chain.request().newBuilder()
                .header("Accept-Encoding", "gzip")
                .build()
        )
    }
}
