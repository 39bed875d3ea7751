// Stand-in for the hosted checkout SDK's option and session helpers (componentutil.ComponentUtils; the hosted checkout SDK isn't in the tree).
package componentutil

import android.app.Activity
import android.content.Context
import android.net.Uri
import checkout.CheckoutOptions
import payment.http.GatewayConfig
import payment.session.PaymentSession

object ComponentUtils {
    @JvmStatic fun isOptionTrue(options: CheckoutOptions, key: String) = "true".equals(options.getOption(key), ignoreCase = true)

    /** The component's timeout in ms: the "timeout" option, else 10 s. */
    @JvmStatic fun getTimeout(options: CheckoutOptions) = options.getOption("timeout")?.toIntOrNull() ?: 10000

    /** A session names no full-height display here. */
    @JvmStatic fun isFullHeight(context: Context, session: PaymentSession) = false

    @JvmStatic fun shouldPrefetch(session: PaymentSession) = false

    @JvmStatic fun isScanScene(session: PaymentSession) = false

    /** The result page's address on the gateway host, with the parameters as its query. */
    @JvmStatic fun buildCallbackUrl(options: CheckoutOptions, params: Map<String, String?>): String {
        val builder = Uri.Builder().scheme("https").authority(GatewayConfig.getInstance().requestHost.orEmpty()).path("result")
        params.forEach { (k, v) -> if (v != null) builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }

    /** A session names no redirect target here: nothing opens. */
    @JvmStatic fun launchRedirect(activity: Activity, session: PaymentSession) {}
}
