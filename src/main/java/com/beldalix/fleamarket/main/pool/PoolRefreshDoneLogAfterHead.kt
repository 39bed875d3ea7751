/*
 * Yields the same text as PoolRefreshDoneLog; PoolHeadApplier logs it when a non-discovery head
 * arrives.
 */
package com.beldalix.fleamarket.main.pool

class PoolRefreshDoneLogAfterHead(
    private val pool: PoolSummary
) : () -> String {
    override fun invoke(): String =
        "refreshPool:" +
            pool.poolId +
            " done"
}
