package com.beldalix.fleamarket.post.pool

/**
 * Provides the current description text for the category model.
 */
internal class CategoryTagStateSupplier(private val model: PoolPostModel) : () -> String? {
    override fun invoke(): String? = model.contentModel?.state?.value
}
