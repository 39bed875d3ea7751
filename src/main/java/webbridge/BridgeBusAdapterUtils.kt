/*
 * Attaches a handler to a bridge bus. It records the bus on the handler, files the handler under
 * its event name in the bus's handler map without adding it twice, then subscribes a wrapping
 * EventHandlerBusAdapter to BusManager. A null bus is only reported as a monitor event.
 */
package webbridge

import app.bus.BusManager

object BridgeBusAdapterUtils {
    @JvmStatic
    fun registerEventHandlerToBus(bridgeBus: BridgeBus?, handler: BridgeEventHandler?) {
        if (bridgeBus == null) {
            val errorEvent = app.analytics2.MonitorEvent("bridgeBusAdapterUtils_registerEventHandlerToBus_error")
            errorEvent.add("BridgeBus cannot be null!", "errorMessage")
            errorEvent.commit()
            return
        }
        if (handler != null) {
            handler.bridgeBus = bridgeBus
        }
        val handlers = bridgeBus.handlers
        if (!handlers.containsKey(handler!!.getEventName())) {
            handlers.put(handler.getEventName(), ArrayList())
        }
        @Suppress("UNCHECKED_CAST")
        val eventHandlers = handlers.get(handler.getEventName()) as MutableList<Any?>
        if (!eventHandlers.contains(handler)) {
            eventHandlers.add(handler)
        }
        BusManager.subscribe(EventHandlerBusAdapter(handler))
    }
}
