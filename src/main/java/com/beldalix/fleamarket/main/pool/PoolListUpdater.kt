package com.beldalix.fleamarket.main.pool

class PoolListUpdater(
    private val model: FishPoolModel,
) {
    /**
     * Keeps only DiscoveryPoolItem entries, then passes the first poolId on; returns null when
     * pools is null or left empty.
     */
    fun run(): Unit? {
        model.pools.d()?.let { list ->
            model.pools.l(list.filterIsInstance<DiscoveryPoolItem>())
        }
        return model.pools.d()?.firstOrNull()?.let { first ->
            model.selectedPoolId.l(first.poolId)
        }
    }
}
