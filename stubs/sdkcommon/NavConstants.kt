// Stand-in for the hosted checkout SDK's common calls (sdkcommon.NavConstants; the hosted checkout SDK isn't in the tree): an error in the
// merchant's data is told to the merchant's listener under its code.
package sdkcommon

import android.content.Context
import checkout.CheckoutOptions
import event.EventResult

object NavConstants {
    @JvmStatic lateinit var appContext: Context

    @JvmStatic
    fun reportError(options: CheckoutOptions, code: String, message: String, extra: Any?) {
        logging.Logger2.error("AMSCheckout_", "$code: $message")
        options.callback?.onEventCallback(code, EventResult(code, message))
    }
}
