package com.beldalix.fleamarket.post.pool

/**
 * Provides a list of media image URLs for the AI model.
 */
internal class ImageUrlsSupplier(private val model: PoolPostModel) : () -> List<String>? {
    override fun invoke() = model.mediaSamples?.mapNotNull { it.format }
}
