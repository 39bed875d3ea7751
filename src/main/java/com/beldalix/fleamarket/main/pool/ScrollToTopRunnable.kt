package com.beldalix.fleamarket.main.pool

/**
 * 滚动到顶部
 */
class ScrollToTopRunnable(
    private val feeds: PoolFeeds,
    private val type: Int,
) : Runnable {
    /**
     * Type 0 skips a list that has no adapter or no items. Any other type calls scrollToPosition(0)
     * unconditionally.
     */
    override fun run() {
        when (type) {
            0 -> {
                feeds.recycler.apply {
                    if ((adapter?.itemCount ?: 0) > 0) {
                        scrollToPosition(0)
                    }
                }
            }
            else -> {
                feeds.recycler.scrollToPosition(0)
            }
        }
    }
}
