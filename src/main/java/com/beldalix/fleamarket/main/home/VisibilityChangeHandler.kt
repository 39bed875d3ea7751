/*
 * Reacts to visibility events for one pager position. An Invisible event for that position hides
 * its container. A FullVisible event gets a WebView from the provider and moves it into this
 * container if it sits elsewhere. It then loads the URL and records the page as visible. Visible
 * and hidden pages are kept in sets that all containers share.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.util.DebugLogger as Logger
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.web.MainWebView
import com.beldalix.fleamarket.main.web.WebViewProvider

/**
 * 可见性变化处理器：处理页面 Invisible / FullVisible 事件，负责 WebView 的绑定、分离和可见性管理。
 */
internal class VisibilityChangeHandler(
  private val container: WebHomeFeedsContainer,
  private val position: Int,
  private val model: PageModel,
  private val tab: HomeTabDO,
  private val webViewProvider: WebViewProvider
) : (Int, PageVisibility) -> Unit {
  override fun invoke(page: Int, visibility: PageVisibility) {
    // Events are ignored while the container is not in a window.
    if (!container.isAttachedToWindow) {
      return
    }
    if (page == position && visibility.type == VisibilityType.PartVisible) {
    }
    if (visibility.type == VisibilityType.Invisible) {
      Logger.log("IGF-HOME", false, PageInvisibleMessage(page))
      if (page == position) {
        container.markHidden()
      }
    }
    if (visibility.type == VisibilityType.FullVisible) {
      Logger.log("IGF-HOME", false, PageFullVisibleMessage(page))
      if (position == page) {
        // The lookup reuses a home WebView whose stored URL shares the base path, or else creates
        // a new one.
        val webView = (webViewProvider as MainActivity).obtainWebView(FullVisibleWebViewLookup(container, position, tab))
        Logger.check(container.childCount <= 1, ShouldHaveOneChildMessage)
        val cur = container.getChildAt(0)
        val action = AttachWebViewAction(container, webView, position, tab)
        if (cur == null || cur != webView) { // webView not attached to me
          val detachParent = webView.parent
          // A view can have only one parent, so it is first removed from the other container that
          // holds it.
          if (detachParent != null && detachParent != container) {
            detachParent as WebHomeFeedsContainer
            detachParent.markHidden()
            detachParent.removeView(webView)
            Logger.log("IGF-HOME", false, StubDetachParentMessage(detachParent, webView))
          }
          // Any other child is removed so that the container keeps a single WebView.
          if (cur != null) { // detach cur
            container.markHidden()
            container.removeView(cur)
            Logger.log("IGF-HOME", false, StubDetachViewMessage(container, cur))
          }
          action.invoke()
        }
      }
      // A page moves from hidden to visible only if its container now holds a WebView.
      if (page == position && container.getChildAt(0) is MainWebView) {
        if (page !in WebHomeFeedsContainer.visiblePages) {
          WebHomeFeedsContainer.hiddenPages.remove(page)
          WebHomeFeedsContainer.visiblePages.add(page)
        }
      }
    }
  }
}
