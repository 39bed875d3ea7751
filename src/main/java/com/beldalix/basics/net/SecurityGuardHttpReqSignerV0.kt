/*
 * Builds a request signature. Callers set the method, URL, body and headers. sign then joins the
 * method, path, query string, header string and the body's SHA-256 hex with ^^^, hashes that again
 * with SHA-256 and passes the hex to ISecurityGuard.signData. setMethod and withUrl must run
 * before sign, because method and path are lateinit and reading them unset throws.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.util.DebugLogger
import java.net.URL
import java.security.MessageDigest
import java.util.Locale

/**
 * SECURITY GUARD HTTP 请求签名实现
 */
class SecurityGuardHttpReqSignerV0(private val securityGuard: ISecurityGuard) {
    private val tag: String = SecurityGuardHttpReqSignerV0::class.java.simpleName

    private lateinit var method: String
    private lateinit var path: String
    internal var body: ByteArray = byteArrayOf()
    private val headers = mutableListOf<Pair<String, String>>()
    internal val queryParams = mutableListOf<Pair<String, String>>()

    /**
     * 计算签名
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun sign(): String? {
        val content = arrayOf(
            method,
            path,
            queryParams.joinToString("&") { "${it.first}=${it.second}" },
            headers.joinToString("&") { "${it.first}=${it.second}" },
            MessageDigest.getInstance("SHA-256").digest(body).toHexString()
        )
        DebugLogger.log(tag, false) { "Digesting content: ${content.contentToString()}" }
        val stringToSign = MessageDigest.getInstance("SHA-256")
            .digest(content.joinToString("^^^").toByteArray())
            .toHexString()
        DebugLogger.log(tag, false) { "Content digested, SHA256: $stringToSign" }
        val signature = securityGuard.signData(stringToSign)
        DebugLogger.log(tag, false) { "Signing result: $signature" }
        return signature
    }

    fun addHeader(key: String, value: String) {
        headers.add(key to value)
    }

    fun setMethod(method: String) {
        this.method = method.uppercase(Locale.US)
    }

    fun withUrl(url: String) {
        val url = URL(url)
        this.path = url.path
        // Query pairs keep their URL order and appear as written in the URL. A piece without = is
        // dropped, and a=b=c becomes a to b=c because of limit 2. Calling withUrl twice appends to
        // queryParams rather than replacing them.
        url.query?.splitToSequence("&")
            ?.map { kv -> kv.split("=", limit = 2) }
            ?.filter { kv -> kv.size >= 2 }
            ?.map { kv -> kv[0] to kv[1] }
            ?.forEach {
                queryParams.add(it)
            }
    }
}
