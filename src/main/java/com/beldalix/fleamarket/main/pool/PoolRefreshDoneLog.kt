/*
 * Builds the log line "refreshPool:<poolId> done", for example "refreshPool:42 done".
 */
package com.beldalix.fleamarket.main.pool

class PoolRefreshDoneLog(
    private val pool: PoolSummary
) : () -> String {
    override fun invoke(): String =
        "refreshPool:" +
            pool.poolId +
            " done"
}
