// Stand-in for the hosted checkout SDK's auth query (query.*, rpcresponse.*; the hosted checkout SDK isn't in the tree): there is no gateway to
// ask, so the query answers its response that it failed.
package query

import android.app.Activity
import checkout.CheckoutSdk
import payment.session.PaymentSession
import rpcresponse.RpcResponse

class AuthQueryTask(
    val sdk: CheckoutSdk,
    val activity: Activity,
    val session: PaymentSession,
    val sessionData: String,
    val response: RpcResponse,
) : Runnable {
    override fun run() = response.onFailure("no checkout gateway")
}
