/*
 * Makes the popup's web view visible only when its stored web-view state marks it visible.
 */
package com.beldalix.fleamarket.main

import android.view.View
import app.util.getOrCreateWebViewState

class ShowWebViewTask(val popup: PostPopup) : Runnable {
override fun run() {
     if (getOrCreateWebViewState(popup.webView).visible) {
        popup.webView.visibility = (View.VISIBLE)
    }
 }
}
