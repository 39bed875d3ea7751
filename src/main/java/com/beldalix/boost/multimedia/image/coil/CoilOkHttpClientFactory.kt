/*
 * Builds the OkHttpClient for image downloads, with HTTP/2 preferred over HTTP/1.1, fixed
 * timeouts, one application interceptor and an event listener factory whose callback logs request
 * stats.
 */
package com.beldalix.boost.multimedia.image.coil

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

internal object CoilOkHttpClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val okHttpClient = OkHttpClient().newBuilder()

        // 协议与超时设置
        okHttpClient.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS)
        okHttpClient.readTimeout(30, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(30, TimeUnit.SECONDS)
        // Lets OkHttp retry a request on another route after a connection fails.
        okHttpClient.retryOnConnectionFailure(true)
        // Sends HTTP/2 pings every 15 seconds, so a connection that stops answering fails instead
        // of hanging.
        okHttpClient.pingInterval(15, TimeUnit.SECONDS)

        // 注册拦截器
        val acceptEncodingInterceptor = AcceptEncodingInterceptor()
        // Added through interceptors(), so it runs as an application interceptor, once per call
        // and ahead of OkHttp's own retry and redirect handling.
        okHttpClient.interceptors().add(acceptEncodingInterceptor)

        // The callback logs a summary for each RequestStats that the factory's listeners report.
        val statsEventListenerFactory = StatsEventListenerFactory(
            { stats: RequestStats -> stats.logSummary() }
        )
        okHttpClient.eventListenerFactory(statsEventListenerFactory)

        return okHttpClient.build()
    }
}
