// Stand-in for the hosted checkout SDK's page state (render.*; the SDK isn't in the tree): the page's
// parameters and the shared render flags, kept as the screen sets them.
package render

import android.net.Uri
import checkout.CheckoutOptions
import payment.http.GatewayConfig
import payment.session.ExtendInfo
import payment.session.PaymentSession
import payment.session.PerformanceInfo
import sessionconfig.PaymentProductInfo

interface RenderStateOwner {
    val configuration: CheckoutOptions
    val instanceId: String

    companion object {
        /** Where the page keeps its data on this device: one id for the app's run. */
        @JvmStatic val storageId: String = java.util.UUID.randomUUID().toString()
    }
}

class RenderSession(val options: CheckoutOptions) {
    var productInfo: PaymentProductInfo? = null
    var extendInfo: ExtendInfo? = null
    private val params = LinkedHashMap<String, String?>()

    fun putParam(key: String, value: String?) {
        params[key] = value
    }

    /** The checkout page's address on the gateway host, with the page parameters as its query. */
    fun buildUrl(): String {
        val builder = Uri.Builder().scheme("https").authority(GatewayConfig.getInstance().requestHost.orEmpty()).path("checkout")
        params.forEach { (k, v) -> if (v != null) builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }
}

class RenderState {
    var isLaunched = false
    var pendingSubmit = false
    var queryResult: String? = null
    var extra: Any? = null
    var visibleHeight = 0f
    var queryAhead = false
    var sessionData: String? = null
    var session: PaymentSession? = null
    var appearance: PerformanceInfo? = null
    var density = 0f
}
