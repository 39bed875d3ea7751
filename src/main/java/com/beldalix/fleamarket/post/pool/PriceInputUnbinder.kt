/*
 * Stops the pool tracker following the price input's show flag, undoing the source
 * PriceInputBinder adds.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.PriceInputModel

internal class PriceInputUnbinder(
    private val pool: PoolPostModel,
    private val priceInputModel: PriceInputModel,
) : () -> Unit {

    override fun invoke() {
        pool.tracker.removeSource(priceInputModel.show)
    }
}
