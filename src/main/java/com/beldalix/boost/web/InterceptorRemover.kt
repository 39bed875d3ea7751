package com.beldalix.boost.web

/**
 * Removes a registered interceptor from the resource loader.
 */
internal class InterceptorRemover(
    private val manager: WebInterceptorManager, private val interceptor: WebResourceInterceptor,
) : () -> Unit {
    override fun invoke() {
        // Locks the interceptor collection itself, so this removal cannot interleave with other
        // code that locks it.
        synchronized(manager.interceptors) {
            manager.interceptors.remove(interceptor)
        }
    }
}
