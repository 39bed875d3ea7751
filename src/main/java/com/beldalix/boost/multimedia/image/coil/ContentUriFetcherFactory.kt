/*
 * Hands Coil a ContentUriFetcher only for content-scheme Uris; returning null lets Coil try its
 * other fetchers.
 */
package com.beldalix.boost.multimedia.image.coil

import android.net.Uri
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.Options

class ContentUriFetcherFactory : Fetcher.Factory<Uri> {
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? = data.takeIf {
        it.scheme == "content" }?.let { ContentUriFetcher(it, options) }
}
