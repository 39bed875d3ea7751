package com.beldalix.fleamarket.post.pool

/**
 * Provides a list of image URLs from the media samples.
 */
internal class CategoryImageUrlsSupplier(private val model: PoolPostModel) : () -> List<String>? {
    override fun invoke() = model.mediaSamples?.mapNotNull { it.format }
}
