/*
 * Forwards page-load events to the wrapped delegate, then reveals the finished page: a PostPopup
 * gets a ShowWebViewTask posted 250 ms later on its activity's decor view, while a MainWebView
 * hides its status view and reports the URL.
 */
package com.beldalix.fleamarket.main

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import com.beldalix.boost.web.IgfWebViewCallback
import com.beldalix.boost.web.WrappedWebViewClient
import com.beldalix.fleamarket.main.web.MainWebView
import com.uc.webview.export.WebView

/**
 * With tag 0 the layout is a [PostPopup]; otherwise it is a [MainWebView].
 */
class PageLoadClient(delegate: IgfWebViewCallback, val layout: FrameLayout, val tag: Int)
    : WrappedWebViewClient (delegate) {

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(webView, url, bitmap)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (tag) {
            0 -> {
                super.onPageFinished(view, url)
                // The casts throw if tag 0 comes with a layout that is not a PostPopup or a
                // context that is not an Activity.
                val popup = layout as PostPopup
                (popup.context as Activity).let {
                    it.window.decorView.postDelayed(ShowWebViewTask(popup), 250L)
                }
            }
            else -> {
                super.onPageFinished(view, url)
                val mainWebView = layout as MainWebView
                mainWebView.statusView.visibility = View.GONE
                // A null URL is reported as an empty string.
                mainWebView.whenPageLoadSuccess?.invoke(url.orEmpty())
            }
        }
    }
}
