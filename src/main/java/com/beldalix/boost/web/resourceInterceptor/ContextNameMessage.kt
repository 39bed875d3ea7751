/*
 * Lazily builds a log message naming the owner's context class.
 */
package com.beldalix.boost.web.resourceInterceptor

internal class ContextNameMessage(private val owner: WebImageLoader) : Function0<String> {
    override fun invoke() = "ctx:${owner.context::class.simpleName}"
}
