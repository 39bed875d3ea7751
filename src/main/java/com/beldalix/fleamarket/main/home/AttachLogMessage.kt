/*
 * Builds the log line for attaching a WebView, naming the container by its hash code and the
 * WebView by its tag.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.main.web.MainWebView

internal class AttachLogMessage(
  private val position: Int,
  private val container: WebHomeFeedsContainer,
  private val webView: MainWebView,
  private val url: String
) : () -> String {
  override fun invoke(): String {
    return "position:${position} stub:${container.hashCode()} attach:${webView.tag} url:${url}"
  }
}
