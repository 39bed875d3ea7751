package com.beldalix.boost.web

/**
 * Removes a registered interceptor from the resource loader.
 */
internal class InterceptorRemover(
    private val manager: IGFWebResourceLoader, private val interceptor: WebResourceInterceptor,
) : () -> Unit {
    override fun invoke() {
        // Locks the interceptor collection itself, so this removal cannot interleave with other
        // code that locks it.
        synchronized(manager.mInterceptors) {
            manager.mInterceptors.remove(interceptor)
        }
    }
}
