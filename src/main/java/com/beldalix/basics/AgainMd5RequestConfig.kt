/*
 * Copies a fixed HTTP method, URL and headers onto a request object, for use as a request-builder
 * callback.
 */
package com.beldalix.basics

import com.beldalix.basics.net.HttpRequestData
import com.beldalix.core.ibasics.Callback2
import com.beldalix.core.ibasics.HttpMethod
import kotlin.jvm.functions.Function1

class AgainMd5RequestConfig(
    val method: HttpMethod?,
    val url: String,
    val headers: Map<String, String>,
): Function1<Callback2, Unit> {
    override fun invoke(req: Callback2) {
        (req as HttpRequestData).apply {
            // A null method falls back to GET; the cast throws if the callback is not an
            // HttpRequestData.
            this.method = this@AgainMd5RequestConfig.method ?: HttpMethod.Get
            this.url = this@AgainMd5RequestConfig.url
            this.headers = this@AgainMd5RequestConfig.headers
        }
    }
}
