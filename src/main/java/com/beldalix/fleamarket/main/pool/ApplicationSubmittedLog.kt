/*
 * Builds the debug log message only when invoked, naming the pool id and whether the join
 * application modal was submitted.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

/**
 * DebugLogger.log 的 lambda 捕获 poolHead & submitted（局部瞬时值）
 */
class ApplicationSubmittedLog(
    private val poolHead: PoolHeadResponse,
    private val submitted: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "Submit application modal to pool: ${poolHead.poolInfo.poolId}, " + "submitted: $submitted"
    }
}
