/*
 * Each call increments the shared request counter, giving a new index.
 */
package com.beldalix.boost.web.resourceInterceptor

internal object RequestIndexMessage : Function0<String> {
    override fun invoke() =
        "index:${WebImageLoader.requestCounter.incrementAndGet()}"
}
