// Stand-in for the hosted checkout SDK's page bridge (webbridge.*; the SDK's own versions in src/main/java
// stay out of the build): handlers are kept by event name on the bus; no page sends them events here.
package webbridge

import android.webkit.WebView
import org.json.JSONObject

class BridgeBus {
    var webView: WebView? = null
    val handlers = HashMap<String, MutableList<BridgeEventHandler>>()
}

abstract class BridgeEventHandler {
    var bridgeBus: BridgeBus? = null
    abstract fun getEventName(): String
}

object BridgeBusAdapterUtils {
    @JvmStatic
    fun registerEventHandlerToBus(bridgeBus: BridgeBus, handler: BridgeEventHandler) {
        handler.bridgeBus = bridgeBus
        val list = bridgeBus.handlers.getOrPut(handler.getEventName()) { ArrayList() }
        if (handler !in list) list.add(handler)
    }
}

/** The page's config plugin: what it hands the page when asked. */
class CheckoutConfigJSPlugin {
    var paymentSessionData: JSONObject? = null
    var merchantConfiguration: JSONObject? = null
}

class GlobalDataJSPlugin

/** Warms up the page of one payment method: there is no page to warm up here. */
class ConfigTask(val paymentMethodType: String?) {
    fun start() {}
}
