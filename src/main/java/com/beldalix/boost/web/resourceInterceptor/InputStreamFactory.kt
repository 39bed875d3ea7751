package com.beldalix.boost.web.resourceInterceptor

/**
 * Each invocation creates a new LoadInputStream for the same owner.
 */
internal class InputStreamFactory(private val owner: WebImageLoader) : Function0<LoadInputStream> {
    override fun invoke() = LoadInputStream(owner)
}
