/*
 * Removes one listener from the monitor's set when invoked; nothing changes if it is already gone.
 */
package com.beldalix.fleamarket.main.home

internal class ListenerRemover(
    private val monitor: PageVisibilityMonitor,
    private val listener: (Int, VisibilityState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        monitor.listeners.remove(listener)
    }
}
