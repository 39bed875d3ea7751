/*
 * Holds the timings, status and size of one network request and turns them into a single
 * pipe-separated line sent to DebugLogger under a fixed tag.
 */
package com.beldalix.boost.multimedia.image.coil

import com.beldalix.core.util.DebugLogger

/**
 * 网络请求性能统计数据类
 * 存储单次请求的详细性能指标
 */
data class RequestStats(
    /** 请求URL */
    val url: String,
    /** 请求方法（GET/POST等） */
    val method: String,
    /** DNS解析耗时（毫秒） */
    val dnsResolveTime: Long,
    /** TCP连接建立耗时（毫秒） */
    val tcpConnectTime: Long,
    /** TLS握手耗时（毫秒） */
    val tlsHandshakeTime: Long,
    /** 请求发送到响应开始的时间（毫秒） */
    val requestStartToResponseStart: Long,
    /** 总请求耗时（毫秒） */
    val totalRequestTime: Long,
    /** 响应状态码 */
    val responseCode: Int,
    /** 响应内容大小（字节） */
    val contentLength: Long,
    /** 请求是否成功 */
    val isSuccessful: Boolean,
    /** 错误信息（如果请求失败） */
    val errorMessage: String?
) {
    /**
     * 生成简洁的请求统计日志
     */
    fun logSummary() {
        // Negative lengths such as -1 print as "unknown"; zero still prints 0.
        val size = if (contentLength >= 0) contentLength.toString() else "unknown"
        // The error field appears only when a message exists, so no empty field is written.
        val error = if (errorMessage != null) "|error:$errorMessage" else ""
        // For a GET with no error, the line runs
        // method:GET|dnsResolution:5ms|…|successful:true|URL:… with URL always last.
        val logMessage = "method:$method" +
                "|dnsResolution:${dnsResolveTime}ms" +
                "|tcpConnect:${tcpConnectTime}ms" +
                "|tlsHandshake:${tlsHandshakeTime}ms" +
                "|transferStart:${requestStartToResponseStart}ms" +
                "|totalTime:${totalRequestTime}ms" +
                "|statusCode:$responseCode" +
                "|contentLength:$size" +
                "|successful:$isSuccessful" +
                "$error" +
                "|URL:$url"
        // The finished string is wrapped as a message supplier for DebugLogger.
        DebugLogger.log("IGFImage.ReqStat", false, RequestStatsLogMessage(logMessage))
    }
}
