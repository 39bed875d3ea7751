package com.beldalix.boost.modular

/**
 * Send custom event to others on attached-hub.
 */
suspend fun sendEvent(model: UnitModel, event: Any) {
    // Throws "model not attached yet" when attachedHub.value is null.
    val hub = model.attachedHub.value ?: throw Exception("model not attached yet!")

    hub.events.send(event)
}
