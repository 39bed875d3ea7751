package com.beldalix.fleamarket.main.home

/** Teardown: removes this container's pull-to-refresh listener from its SwipeRefreshLayout. */
class ClearRefreshListener(private val container: NativeHomeFeedsContainer) : () -> Unit {
    override fun invoke() {
        // Passing null drops the listener, so later pull gestures trigger nothing.
        container.refresher.setOnRefreshListener(null)
    }
}
