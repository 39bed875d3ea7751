/*
 * Deferred removal action: invoking it calls AccsManager.listeners.remove with the captured
 * serviceId and observer together.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.Handle

internal class ObserveUnregister(
    private val serviceId: String,
    private val observer: Handle
) : Function0<Unit> {

    override operator fun invoke() {
        AccsManager.listeners.remove(serviceId, observer)
    }
}
