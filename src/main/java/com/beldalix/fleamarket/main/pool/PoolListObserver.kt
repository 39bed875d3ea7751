/*
 * Submits each new pool list to the head strip adapter. Once the diff is committed, it scrolls the
 * strip back to the start when the first pool is the current one.
 */
package com.beldalix.fleamarket.main.pool

internal class PoolListObserver(
    private val adapter: HeadTabAdapterCallback,
    private val model: FishPoolModel,
    private val tab: PoolHeadTab
) : (List<PoolSummary>) -> Unit {

    override fun invoke(src: List<PoolSummary>) {
        adapter.submitList(
            src
        ) {
            val first = src.firstOrNull()
            // An empty list gives null here, which matches only when currentPoolId is also null.
            if (first?.poolId == model.currentPoolId.value) {
                tab.recycler.smoothScrollToPosition(0)
            }
        }
    }
}
