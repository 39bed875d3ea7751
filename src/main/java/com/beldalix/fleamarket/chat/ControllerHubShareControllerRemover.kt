/*
 * Unregister handle for a controller; on the main thread it removes the hub entry keyed by the
 * controller's runtime class.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.util.EasyThread

class ControllerHubShareControllerRemover(
    private val hub: ControllerHub,
    private val controller: ChatDataMarker
) : () -> Unit {
    override fun invoke() {
        EasyThread.checkMainThread("must invoke on main thread")
        hub.controllers.remove(controller::class)
    }
}
