package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.PriceInputModel

/**
 * Feeds the price input state into tracker.
 */
internal class PriceInputBinder(
    private val pool: PoolPostModel,
) : (PriceInputModel) -> (() -> Unit)? {

    override fun invoke(priceInputModel: PriceInputModel): (() -> Unit)? {
        // IfAbsent keeps a repeat attach from registering the same source twice.
        pool.tracker.addSourceIfAbsent(
            priceInputModel.show,
            PriceInputtingUpdater(pool)
        )
        // The returned remover must run on detach, or tracker keeps following this input.
        return PriceInputUnbinder(pool, priceInputModel)
    }
}
