/*
 * Runs whenever the on-stage pool id changes.
 */
package com.beldalix.fleamarket.main.pool

/**
 * 将 onstage 对应的池子滚动到中间；视图尚未布局时延迟 80ms 再试一次
 */
internal class PoolStageScroller(private val tab: PoolHeadTab) : (String?) -> Unit {
    override fun invoke(onstage: String?) {
        // Does nothing until pools has been assigned and holds a list.
        val list = tab.pools?.value ?: return
        val index = list.indexOfFirst { it.poolId == onstage }
        tab.recycler.scrollToPosition(index)
        // findViewByPosition returns null while the jump has not been laid out yet, which is why
        // the delayed retry exists.
        tab.recycler.layoutManager?.findViewByPosition(index)?.let {
            tab.scrollToCenter(it)
            return
        }
        tab.recycler.postDelayed(DeferredAction(tab, index), 80)
    }

    private class DeferredAction(
        private val tab: PoolHeadTab,
        private val index: Int
    ) : Runnable {
        /**
         * This is the only retry; if the view is still absent, nothing further happens.
         */
        override fun run() {
            tab.recycler.scrollToPosition(index)
            tab.recycler.layoutManager?.findViewByPosition(index)?.let {
                tab.scrollToCenter(it)
            }
        }
    }
}
