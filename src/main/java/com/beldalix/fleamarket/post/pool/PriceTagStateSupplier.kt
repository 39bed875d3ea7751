package com.beldalix.fleamarket.post.pool

/**
 * Lazy text getter backed by the pool's content model state.
 */
internal class PriceTagStateSupplier(
    private val pool: PoolPostModel,
) : () -> String? {

    /**
     * Null when the pool has no content model yet.
     */
    override fun invoke(): String? {
        return pool.contentModel?.state?.value
    }
}
