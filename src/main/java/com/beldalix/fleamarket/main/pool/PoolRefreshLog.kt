/*
 * Builds the debug line for a pool head response: the pool id followed by the response serialized
 * with fastjson, as "refresh pool:42 rsp:{...}".
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

class PoolRefreshLog(
    private val pool: PoolSummary,
    private val rsp: PoolHeadResponse
) : () -> String {
    override fun invoke(): String =
        "refresh pool:" +
            pool.poolId +
            " rsp:" +
            JSON.toJSONString(rsp)
}
