/*
 * Binds the container, position and tab to findOrCreateWebView. The caller then passes only the
 * set of existing WebViews and gets back a matching one or a new one.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.main.web.MainWebView

/** WebView 查找器：根据 position 查找或创建对应的 WebView */
internal class FullVisibleWebViewLookup(
  private val container: WebHomeFeedsContainer,
  private val position: Int,
  private val tab: HomeTabDO
) : (Set<MainWebView>) -> MainWebView {
  override fun invoke(it: Set<MainWebView>): MainWebView {
    return WebHomeFeedsContainer.findOrCreateWebView(container, it, position, tab)
  }
}
