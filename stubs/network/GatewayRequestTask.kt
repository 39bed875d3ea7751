// Stand-in for the hosted checkout SDK's gateway requests (network.*; the hosted checkout SDK isn't in the tree): there is no checkout gateway
// here, so a request answers its callback that it failed.
package network

import android.app.Activity
import checkout.CheckoutSdk
import org.json.JSONObject
import payment.http.GatewayConfig
import payment.session.PaymentSession
import render.RenderState

/** What the SDK does with a gateway answer: the stand-in only ever hears a failure, and keeps it. */
class GatewayCallback(val renderState: RenderState?, val sdk: CheckoutSdk, val activity: Activity, val session: PaymentSession?) {
    var failure: String? = null

    fun onFailure(message: String) {
        failure = message
    }
}

class GatewayRequestTask(
    val config: GatewayConfig,
    val session: PaymentSession,
    val payload: JSONObject,
    val activity: Activity,
    val rpcConfig: JSONObject,
    val timeout: Int,
    val callback: GatewayCallback,
) : Runnable {
    override fun run() = callback.onFailure("no checkout gateway")
}
