// Stand-in for the hosted checkout SDK's app-side page handlers (app.checkout.*; their own versions in
// src/main/java stay out of the build with the SDK): registered on the page bridge; no page calls them here.
package app.checkout

import webbridge.BridgeEventHandler

class CheckoutInfoHandler(vararg parts: Any?) : BridgeEventHandler() {
    override fun getEventName() = "declareCheckoutInfo"
}

class LogAndBusHandler(vararg parts: Any?) : BridgeEventHandler() {
    override fun getEventName() = "log"
}

class PopupAndBrowserHandler(vararg parts: Any?) : BridgeEventHandler() {
    override fun getEventName() = "openPopup"
}
