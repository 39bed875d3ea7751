/*
 * Lazily builds a log message containing the owner's unsupported URL.
 */
package com.beldalix.boost.web.resourceInterceptor

internal class UnsupportedUrlMessage(private val owner: WebImageLoader) : Function0<String> {
    override fun invoke() = "not supported url:${owner.url}"
}
