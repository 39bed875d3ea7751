/*
 * Full-screen popup layer that holds an IGFWebView for url, which CommonWebPopupLayerSetup
 * configures. When the layer is attached, it uses the root window insets either through the
 * supplied applySafeArea callback or as its own padding.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import com.beldalix.boost.web.IGFWebView
import com.beldalix.core.util.EasyLayout

class CommonWebPopupLayer(
    val ctx: Context,
    val url: String,
    val decorView: View,
    val applySafeArea: ((ViewGroup, Insets) -> Unit)? = null,
    val onDismiss: ((Any?) -> Unit)?
) : FrameLayout(ctx) {

    val TAG = "CommonWebPopupLayer"

    val webView = IGFWebView(ctx)
    var registeredResult: Any? = null

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // This only affects TextViews already inside the layer when it is built; views added later
        // stay selectable.
        EasyLayout.forEachDescendant(this) {
            if (it is TextView) {
                it.setTextIsSelectable(false)
            }
        }

        webView.configure(CommonWebPopupLayerSetup(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 7 = status bars, navigation bars and caption bar
        ViewCompat.getRootWindowInsets(this)?.getInsets(7)?.let { i ->
            applySafeArea?.invoke(this, i) ?: run {
                setPadding(i.left, 0, i.right, i.bottom)
            }
        }
    }
}
