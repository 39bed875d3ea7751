package com.beldalix.basics

import com.beldalix.basics.net.HttpRequestData
import com.beldalix.core.ibasics.Callback2
import com.beldalix.core.ibasics.HttpMethod
import kotlin.jvm.functions.Function1

/**
 * Copies a fixed HTTP method, URL and headers onto a request object when invoked as a
 * request-builder callback.
 */
class RspRequestConfig(
    val method: HttpMethod?,
    val url: String,
    val headers: Map<String, String>,
): Function1<Callback2, Unit> {
    override fun invoke(req: Callback2) {
        (req as HttpRequestData).apply {
            // A null method falls back to GET; the cast throws for any other callback type.
            this.method = this@RspRequestConfig.method ?: HttpMethod.Get
            this.url = this@RspRequestConfig.url
            this.headers = this@RspRequestConfig.headers
        }
    }
}
