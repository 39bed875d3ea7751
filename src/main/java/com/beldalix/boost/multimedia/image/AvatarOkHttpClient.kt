/*
 * Builds the OkHttp client the avatar loader uses. It prefers HTTP/2 and falls back to HTTP/1.1,
 * uses a 15-second connect timeout and 30-second read and write timeouts, and retries on
 * connection failure. It sends pings every 15 seconds and adds a gzip interceptor as an
 * application interceptor.
 */
package com.beldalix.boost.multimedia.image

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * okhttp
 */
internal object AvatarOkHttpClient : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient().newBuilder().apply {
            protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            pingInterval(15, TimeUnit.SECONDS)
            interceptors().add(GzipInterceptor())
        }.build()
    }
}
