package com.beldalix.boost.modular

import kotlinx.coroutines.CoroutineScope

private fun UnitHubEventDispatchLoop(hub: UnitHub): suspend CoroutineScope.() -> Unit = {
    for (event in hub.events) {
        // Copy to avoid CME and to allow calling observers directly
        synchronized(hub.observers) {
            // Observers run outside the lock, so they may unregister themselves.
            hub.observers.toSet()
        }.forEach { observer ->
            observer(event)
        }
    }
}
