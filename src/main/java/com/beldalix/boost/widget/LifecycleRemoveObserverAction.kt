package com.beldalix.boost.widget

import androidx.lifecycle.v_2

/**
 * A deferred action that keeps the lifecycle and observer until it is run.
 */
internal class LifecycleRemoveObserverAction(
    private val lc: v_2,
    private val observer: HostLifecycleObserver
): ()->Unit {
    override fun invoke() {
        lc.c(observer)
    }
}
