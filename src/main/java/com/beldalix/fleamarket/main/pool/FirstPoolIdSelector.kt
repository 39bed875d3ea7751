package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.core.util.MainThreadMediator

class FirstPoolIdSelector(
    private val model: FishPoolModel,
    private val target: MainThreadMediator<Any?>,
) : (List<PoolSummary>?) -> Unit {
    /**
     * Matches selectedPoolId.value, not list position: passes it on only if list holds it as a
     * joined PoolInfoItem, else null.
     */
    override fun invoke(list: List<PoolSummary>?) {
        val result = list?.firstOrNull { it.poolId == model.selectedPoolId.value && (it as? PoolInfoItem)?.joinedStatus == PoolJoinStatusEnum.JOINED.code }
        target.value = result?.poolId
    }
}
