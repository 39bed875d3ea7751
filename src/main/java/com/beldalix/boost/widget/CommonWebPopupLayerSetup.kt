/*
 * Prepares a popup web view: it sets a hardware layer, makes backgrounds transparent up to the
 * layer's decor view, installs router API handlers and then loads the layer's URL. The pop, open
 * and registerResult handlers report back through the layer's onDismiss callback and
 * registeredResult field. All other routes fall through to the previously installed handler.
 */
package com.beldalix.boost.widget

import android.view.View
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.core.util.DebugLogger

internal class CommonWebPopupLayerSetup(private val layer: CommonWebPopupLayer) :
    (IGFCoreWebView) -> Unit {

    override fun invoke(webView: IGFCoreWebView) {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Make every view from the web view up to the decor view transparent
        var view: View? = webView
        // If the decor view is not an ancestor, the loop runs up to the root view.
        while (view != null && layer.decorView != view) {
            view.setBackgroundColor(0)
            view = view.parent as? View
        }
        webView.overrideApiInvokeHandler {
            { route: String ->
                when (route) {
                    "modulecenter://router/pop" -> { host, data ->
                        val payload = data?.get("data")
                        DebugLogger.log(layer.TAG, false) { "pop, data: $payload" }
                        layer.onDismiss?.invoke(payload)
                        ApiResults.success()
                    }

                    "modulecenter://router/openUrl", "modulecenter://router/openWeb", "modulecenter://router/open" -> { host, data ->
                        if (data?.getJSONObject("options")
                                ?.getBoolean("popBeforeOpen") == true
                        ) {
                            // Removing the flag means the passed-on options no longer carry it,
                            // and the layer is dismissed here with a null payload instead.
                            data.getJSONObject("options")
                                ?.remove("popBeforeOpen")
                            layer.onDismiss?.invoke(null)
                        }
                        // The actual opening is left to the previously installed handler for the
                        // same route.
                        this@overrideApiInvokeHandler.invoke(route)!!.invoke(host, data)
                    }

                    "modulecenter://router/registerResult" -> { host, data ->
                        val payload = data?.getString("data")
                        DebugLogger.log(layer.TAG, false) { "registerResult, data: $payload" }
                        // A null payload is rejected with INVALID_PARAMS, leaving any earlier
                        // registeredResult in place.
                        if (payload != null) {
                            layer.registeredResult = payload
                            ApiResults.success()
                        } else {
                            ApiResults.failure("INVALID_PARAMS", "invalid params")
                        }
                    }

                    else -> this@overrideApiInvokeHandler.invoke(route)
                }
            }
        }
        webView.loadUrl(layer.url)
    }
}
