/*
 * Supplies the formatted strings of the pool's media samples, dropping samples that give null; the
 * result is null when there are no samples.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.boost.multimedia.sample.ImageSample

internal class PriceImageUrlsSupplier(
    private val pool: PoolPostModel,
) : () -> List<String>? {

    override fun invoke(): List<String>? {
        return pool.mediaSamples?.mapNotNull(ImageSample::format)
    }
}
