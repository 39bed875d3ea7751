package com.beldalix.boost.web.resourceInterceptor

import coil.request.h_2

/**
 * Request configuration that leaves the request unchanged when invoked.
 */
internal object EmptyRequestConfig : Function1<h_2, Unit> {
    override fun invoke(p1: h_2) = Unit
}
