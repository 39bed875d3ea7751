/*
 * Holds a lifecycle and an observer, so that calling it later removes that observer from that
 * lifecycle.
 */
package com.beldalix.boost.widget

import androidx.lifecycle.Lifecycle

internal class LifecycleRemoveObserverAction(
    private val lc: Lifecycle,
    private val observer: HostLifecycleObserver
): ()->Unit {
    override fun invoke() {
        lc.removeObserver(observer)
    }
}
