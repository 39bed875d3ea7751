package com.beldalix.fleamarket.post.pool

/**
 * Lazy text getter backed by the pool's price companion state.
 */
internal class PriceTagStateSupplier(
    private val pool: PoolPostModel,
) : () -> String? {

    /**
     * Null when the pool has no price companion yet.
     */
    override fun invoke(): String? {
        return pool.priceCompanion?.state?.value
    }
}
