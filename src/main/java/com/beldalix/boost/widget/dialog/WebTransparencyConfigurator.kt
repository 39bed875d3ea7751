/*
 * Runs with the core web view. It clears the background of the target and of every ancestor up the
 * parent chain so the page shows through, installs the dialog's action routing, and then loads the
 * url.
 */
package com.beldalix.boost.widget.dialog

import android.graphics.Color
import android.view.View
import com.beldalix.boost.web.IGFWebView
import com.beldalix.boost.web.IGFCoreWebView

internal class WebTransparencyConfigurator(
    private val target: IGFWebView,
    private val owner: WebBottomSheetDialog,
    private val url: String,
) : (IGFCoreWebView) -> Unit {
    override fun invoke(webView: IGFCoreWebView) {
        var currentView: View? = target
        while (currentView != null) {
            currentView.setBackgroundColor(Color.TRANSPARENT)
            currentView = currentView.parent as? View
        }
        // The routing is installed before loadUrl so that calls from the page's earliest scripts
        // already reach the pop route.
        webView.overrideApiInvokeHandler(ApiInvokeOverride(owner))
        webView.loadUrl(url)
    }
}
