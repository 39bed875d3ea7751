// Stand-in for the hosted checkout SDK's query answer (rpcresponse.RpcResponse; the hosted checkout SDK isn't in the tree): it keeps the failure.
package rpcresponse

import android.app.Activity
import checkout.CheckoutSdk
import payment.session.PaymentSession

class RpcResponse(val sdk: CheckoutSdk, val activity: Activity, val session: PaymentSession, val kind: Int) {
    var failure: String? = null

    fun onFailure(message: String) {
        failure = message
    }
}
