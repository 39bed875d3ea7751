/*
 * Captures a web view as a bitmap, letting only one capture run at once and giving up after five
 * seconds; prepareToDraw moves the view to a software layer and returns an action that undoes it.
 */
package com.beldalix.boost.web

import android.graphics.Bitmap
import android.view.View.LAYER_TYPE_SOFTWARE
import kotlinx.coroutines.withTimeoutOrNull

object BitmapCapture {

    @JvmStatic
    fun prepareToDraw(webView: IGFCoreWebView): (() -> Unit) {
        val layerType = webView.layerType
        if (layerType != LAYER_TYPE_SOFTWARE) {
            webView.setLayerType(LAYER_TYPE_SOFTWARE, null)
            // The saved layerType lets the returned action put back the original layer; a view
            // already in software gets a no-op.
            return { webView.setLayerType(layerType, null) }
        }
        return {}
    }

    suspend fun drawToBitmap(webView: IGFCoreWebView, scroll: Boolean): Bitmap? {
        // Only one capture may run at a time; a concurrent call gets null.
        if (IGFCoreWebView.initialized.compareAndSet(false, true)) {
            try {
                return when (scroll) {
                    // A timeout yields null, the same result a busy capture gets.
                    true -> withTimeoutOrNull(5000L) {
                        drawToBitmapBlockA(webView)
                    }

                    else -> withTimeoutOrNull(5000L) {
                        drawToBitmapBlockB(webView)
                    }
                }
            } finally {
                IGFCoreWebView.initialized.set(false)
            }
        }
        return null
    }
}
