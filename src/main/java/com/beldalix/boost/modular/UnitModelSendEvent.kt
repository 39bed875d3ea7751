package com.beldalix.boost.modular

/**
 * Send custom event to others on attached-hub.
 */
suspend fun sendEvent(model: UnitModel, event: Any) {
    // Throws "model not attached yet" when attachedHub.d() yields null.
    val hub = model.attachedHub.d()?: throw Exception("model not attached yet!")

    hub.events.send(event)
}
