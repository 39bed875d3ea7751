/*
 * Appends a listener to the hub's listeners, which HubDestroyAction later invokes.
 */
package com.beldalix.basics

internal class HubListenerAdder(private val hub: HubState) : (() -> Unit) -> Unit {
    override fun invoke(listener: () -> Unit) {
        hub.listeners.add(listener)
    }
}
