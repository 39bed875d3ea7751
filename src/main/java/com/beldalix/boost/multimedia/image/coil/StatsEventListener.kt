/*
 * Measures the phases of one OkHttp call and reports them once through onStatsCollected. OkHttp
 * invokes the overridden callbacks in call order, and each one stamps wall-clock time into a
 * field; callStart also keeps the original request. When the call ends or fails, reportStats turns
 * the stamps into durations, reads code, size and success from the stored response, and builds a
 * RequestStats. The fields are never reset, so one instance is expected per call, as the factory
 * provides.
 */
package com.beldalix.boost.multimedia.image.coil

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * 支持内置的OkhttpClient精细化统计数据
 */
class StatsEventListener(
    val onStatsCollected: (RequestStats) -> Unit,
) : EventListener() {
    // 每次请求 Start
    private var callStartTime: Long = 0L
    // 每次请求 DNS
    private var dnsStartTime: Long = 0L
    /**
     * A zero stamp means the phase never happened, and reportStats reports a zero duration for it.
     */
    private var dnsEndTime: Long = 0L
    // 每次请求 Connect
    private var connectStartTime: Long = 0L
    private var connectEndTime: Long = 0L
    // 每次请求 Connect Secure
    private var secureConnectStartTime: Long = 0L
    private var secureConnectEndTime: Long = 0L
    // 每次请求 请求头开始发送 -> 响应头开始接收
    private var requestHeadersStartTime: Long = 0L
    private var responseHeadersStartTime: Long = 0L
    // 每次请求 End
    private var callEndTime: Long = 0L

    // 当前请求相关
    private var connection: Request? = null
    private var response: Response? = null
    /**
     * Set only by callFailed; its message becomes the reported error message.
     */
    private var failure: IOException? = null

    override fun callEnd(call: Call) {
        super.callEnd(call)
        callEndTime = System.currentTimeMillis()
        // 收集统计信息
        reportStats()
    }

    /**
     * Like callEnd, this closes the call and reports, but it also keeps the exception.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        callEndTime = System.currentTimeMillis()
        failure = ioe
        reportStats()
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        callStartTime = System.currentTimeMillis()
        // The cast assumes OkHttp's own call class. The request kept here supplies the URL and
        // method, and without it reportStats returns without reporting.
        connection = (call as RealCall).originalRequest
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        connectEndTime = System.currentTimeMillis()
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        connectStartTime = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        dnsEndTime = System.currentTimeMillis()
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        dnsStartTime = System.currentTimeMillis()
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        requestHeadersStartTime = System.currentTimeMillis()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        System.currentTimeMillis()
        // The stored response provides the status code, Content-Length and success flag reported
        // later.
        this.response = response
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        responseHeadersStartTime = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        secureConnectEndTime = System.currentTimeMillis()
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        secureConnectStartTime = System.currentTimeMillis()
    }

    private fun reportStats() {
        val connection = connection ?: return
        val host = connection.url.host
        val protocol = connection.method
        // Each duration is end minus start only when both stamps are nonzero. For example,
        // dnsStart 1000 and dnsEnd 1012 give 12 ms, while a call on a pooled connection with no
        // DNS or connect events reports 0.
        val dnsLookupTime = if (dnsStartTime > 0 && dnsEndTime > 0) dnsEndTime - dnsStartTime else 0L
        val connectionTime = if (connectStartTime > 0 && connectEndTime > 0) connectEndTime - connectStartTime else 0L
        val tlsHandshakeTime = if (secureConnectStartTime > 0 && secureConnectEndTime > 0) secureConnectEndTime - secureConnectStartTime else 0L
        val requestTime = if (requestHeadersStartTime > 0 && responseHeadersStartTime > 0) responseHeadersStartTime - requestHeadersStartTime else 0L
        val totalDuration = if (callStartTime > 0 && callEndTime > 0) callEndTime - callStartTime else 0L
        // Without a response, such as a failure before headers, the code is 0 and isSuccessful is
        // false.
        val statusCode = response?.code ?: 0
        // A missing or non-numeric Content-Length header is reported as -1.
        val responseSize = response?.header("Content-Length")?.toLongOrNull() ?: -1L
        val isSuccess = response?.isSuccessful ?: false
        val errorMessage = failure?.message
        val stats = RequestStats(
            url = connection.url.toString(),
            method = protocol,
            dnsResolveTime = dnsLookupTime,
            tcpConnectTime = connectionTime,
            tlsHandshakeTime = tlsHandshakeTime,
            requestStartToResponseStart = requestTime,
            totalRequestTime = totalDuration,
            responseCode = statusCode,
            contentLength = responseSize,
            isSuccessful = isSuccess,
            errorMessage = errorMessage,
        )
        onStatsCollected(stats)
    }
}
