/*
 * Looks up an id in the current pools list. It publishes that id to target only when the matching
 * entry is a PoolInfoItem marked joined, and publishes null otherwise.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.core.util.MainThreadMediator

class JoinedPoolIdFinder(
    private val model: FishPoolModel,
    private val target: MainThreadMediator<Any?>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        val result = model.pools.value
            ?.firstOrNull { it.poolId == id && (it as? PoolInfoItem)?.joinedStatus == PoolJoinStatusEnum.JOINED.code }
        target.value = result?.poolId
    }
}
