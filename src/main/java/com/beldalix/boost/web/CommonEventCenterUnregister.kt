/*
 * Removes one listener from a CommonEventCenter's listener collection when invoked.
 */
package com.beldalix.boost.web

internal class CommonEventCenterUnregister(
    private val center: CommonEventCenter,
    private val listener: (String, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Locks on the collection itself, so other code holding that lock never sees a half-done
        // removal.
        synchronized(center.listeners) {
            center.listeners.remove(listener)
        }
    }
}
