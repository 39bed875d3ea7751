/*
 * Copies each pool's redpoint flag into a per-pool LiveData keyed by the poolId string, and
 * creates that LiveData the first time a poolId is seen.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.main.pool.domain.PoolInfo

class RedPointsUpdater(
    private val pools: List<PoolInfo>,
    private val model: FishPoolModel,
) {
    suspend fun run() {
        pools.forEach { pool ->
            model.redPoints
                .getOrPut(pool.poolId!!.toString()) { MutableLiveData(false) }
                .setValue(pool.redpoint == true)
        }
    }
}
