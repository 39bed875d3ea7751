package com.beldalix.fleamarket.post.pool

/**
 * Provides the current description text.
 */
internal class TagStateSupplier(private val model: PoolPostModel) : () -> String? {
    override fun invoke(): String? = model.contentModel?.state?.value
}
