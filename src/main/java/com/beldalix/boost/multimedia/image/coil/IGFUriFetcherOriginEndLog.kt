/*
 * Lazily builds a log line: the fetcher's data, then its hashCode in angle brackets.
 */
package com.beldalix.boost.multimedia.image.coil

internal class IGFUriFetcherOriginEndLog(private val fetcher: ContentUriFetcher) : () -> String {

    override fun invoke(): String {
        return "${fetcher.data}<${fetcher.data.hashCode()}>"
    }
}
