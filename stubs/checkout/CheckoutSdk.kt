// Stand-in for the hosted checkout SDK (checkout.*; the SDK's own code in src/main/java/checkout stays out
// of the build): the hosted checkout page can't be had here, so no payment is ever made. Preloading only
// keeps what each product scene was preloaded with; opening the checkout tells the merchant's listener
// SDK_PAYMENT_FAIL (the order stays unpaid); handlers and subscribers are kept and never called.
package checkout

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import event.EventResult
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import listener.PayEventListener
import org.json.JSONObject
import payment.session.PaymentSession
import payment.session.PerformanceInfo
import render.RenderSession
import render.RenderState
import render.RenderStateOwner
import webbridge.BridgeBus
import webbridge.BridgeEventHandler
import webbridge.CheckoutConfigJSPlugin

/** The merchant's options: each value is kept as text under its key. */
class CheckoutOptions {
    var locale: Locale? = null
    var callback: PayEventListener? = null
    var isDebug: Boolean = false
    var mode: String? = null
    val options = LinkedHashMap<String, Any?>()
    val componentType: String? get() = mode

    fun addOption(value: Any?, key: String) {
        options[key] = value
    }

    fun putOption(value: Any?, key: String) = addOption(value, key)

    fun getOption(key: String): String? = options[key]?.toString()

    override fun toString() = "CheckoutOptions(mode=$mode, locale=$locale, options=$options)"
}

class HandlerRegistry {
    var handlers: HashMap<Any, Any> = HashMap()
}

/** Asks the gateway about the session before the page opens: the stand-in has no gateway to ask. */
class QueryHandler(val sdk: CheckoutSdk) {
    fun query(activity: Activity, session: PaymentSession, sessionData: String) {}
}

class ComponentState

open class CheckoutSdk(activity: Activity?, override val configuration: CheckoutOptions) : RenderStateOwner {
    lateinit var session: PaymentSession
    lateinit var renderSession: RenderSession
    var isLoaded = false
    var createTime = 0L
    var tracker: AppearanceConfig? = null
    var performance = PerformanceInfo()
    var componentState: ComponentState? = null
    var loadingView: View? = null
    override val instanceId: String = UUID.randomUUID().toString()
    val handlerRegistry = HandlerRegistry()
    val handlers = ArrayList<Any>()
    val bridgeBus = BridgeBus()
    val startupTask: BridgeEventHandler = StartupTask()
    val checkoutConfigPlugin = CheckoutConfigJSPlugin()
    val queryHandler = QueryHandler(this)
    private var host: Activity? = activity

    fun addHandler(handler: Any) {
        handlers.add(handler)
    }

    fun isInlineMode() = false

    fun attach(activity: Activity) {
        host = activity
    }

    /** No hosted checkout page here: the payment can't be made, and the listener hears so after this call. */
    fun openCheckout(activity: Activity, url: String, inline: Boolean, mode: String) {
        val listener = configuration.callback ?: return
        Handler(Looper.getMainLooper()).post {
            listener.onEventCallback("SDK_PAYMENT_FAIL", EventResult("SDK_PAYMENT_FAIL", "the hosted checkout is not available"))
        }
    }

    fun sendMessage(activity: Activity, session: PaymentSession, action: String) {}

    fun dispatch(event: String) {
        if (event == "onDestroy") host = null
    }

    private class StartupTask : BridgeEventHandler() {
        override fun getEventName() = "startup"
    }

    companion object {
        @JvmField val preloaded = ConcurrentHashMap<String, JSONObject>()

        @JvmStatic lateinit var renderState: RenderState

        @JvmStatic
        fun preloadCheckout(context: Context, productScene: String, options: JSONObject) {
            preloaded[productScene] = options
        }
    }
}

class CheckoutView(activity: Activity, options: CheckoutOptions) : CheckoutSdk(activity, options)

/** The "appearance" option: how the page shows (displayType) and, inline, where (container). */
class AppearanceConfig(val appearance: PerformanceInfo?) {
    val displayType: String? = appearance?.performanceInfo?.optString("displayType")?.takeIf { it.isNotEmpty() }
    val container: android.view.ViewGroup? = null
}

class AnalyticsEventHandler

/** The page's action handlers (submit, redirect, resize): no page talks to them here. */
class CheckoutActionHandler(vararg parts: Any?) : BridgeEventHandler() {
    override fun getEventName() = "checkoutAction"
}

class CheckoutEventCallbackHandler(vararg parts: Any?) : BridgeEventHandler() {
    override fun getEventName() = "eventCallback"
}

class ResourceCacheSubscriber(vararg parts: Any?)
