/*
 * Attaches a WebView to a feeds container and loads the URL built for the position and tab. It
 * also logs the attach.
 */
package com.beldalix.fleamarket.main.home

import android.widget.FrameLayout
import com.beldalix.core.util.DebugLogger as Logger
import com.beldalix.fleamarket.AppState
import com.beldalix.fleamarket.main.web.MainWebView

internal class AttachWebViewAction(
  private val container: WebHomeFeedsContainer,
  private val webView: MainWebView,
  private val position: Int,
  private val tab: HomeTabDO
) : () -> Unit {
  override fun invoke() {
    // Match-parent sizing makes the WebView fill the container.
    container.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    val url = container.buildUrl(position, tab)
    Logger.log("IGF-HOME", false, AttachLogMessage(position, container, webView, url))
    webView.loadUrl(url)
    webView.requestLayout()
    webView.invalidate()
    // Only the first attach records the first-feed time.
    if (!AppState.firstFeedTime.isCompleted) {
      AppState.firstFeedTime.complete(System.currentTimeMillis())
    }
  }
}
