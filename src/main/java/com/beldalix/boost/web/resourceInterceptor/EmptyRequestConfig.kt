/*
 * Request configuration callback that leaves the image request builder unchanged.
 */
package com.beldalix.boost.web.resourceInterceptor

import coil.request.ImageRequest

internal object EmptyRequestConfig : Function1<ImageRequest.Builder, Unit> {
    override fun invoke(builder: ImageRequest.Builder) = Unit
}
