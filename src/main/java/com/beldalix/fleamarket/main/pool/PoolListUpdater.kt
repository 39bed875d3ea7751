/*
 * Keeps only DiscoveryPoolItem entries in pools and then selects the first one. It returns null
 * when pools is null or empty.
 */
package com.beldalix.fleamarket.main.pool

class PoolListUpdater(
    private val model: FishPoolModel,
) {
    fun run(): Unit? {
        model.pools.value?.let { list ->
            model.pools.value = list.filterIsInstance<DiscoveryPoolItem>()
        }
        return model.pools.value?.firstOrNull()?.let { first ->
            model.selectedPoolId.value = first.poolId
        }
    }
}
