/*
 * Hosts one home-feed WebView per pager page. Shared sets record which pages are visible and which
 * are hidden. buildUrl picks the page URL for the current network environment, and
 * findOrCreateWebView reuses a matching WebView or makes a new one.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.beldalix.boost.EnvSettings
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.fleamarket.main.web.MainWebView

class WebHomeFeedsContainer @JvmOverloads constructor(
  val ctx: Context,
  attributeSet: AttributeSet? = null
) : FrameLayout(ctx, attributeSet, 0, 0) {

  var currentPage: Int? = null
  var cancelAction: (() -> Unit)? = null

  /**
   * Moves currentPage from visible to hidden, but only while the first child is a WebView; a null
   * currentPage is looked up as -1.
   */
  fun markHidden() {
    val page = currentPage ?: -1
    if (page in visiblePages && getChildAt(0) is MainWebView) {
      visiblePages.remove(page)
      hiddenPages.add(page)
    }
  }

  /**
   * Uses the tab's own URL if it is set, and otherwise the environment's home URL with index and
   * code. The host is then rewritten to match the environment; in Release, for example, the
   * pre-release host becomes the release host.
   */
  fun buildUrl(position: Int, tabDO: HomeTabDO): String{
    var url = tabDO.url ?: ("${
      when (EnvSettings.of(ctx).netEnv) {
        NetEnv.Daily, NetEnv.PreRelease -> "https://pre-h5.market.example/app/market-fe/app-home/home"
        NetEnv.Release -> "https://h5.market.example/app/market-fe/app-home/home"
      }
    }?index=${position}&code=${tabDO.code}")
    if (EnvSettings.of(ctx).netEnv == NetEnv.Release) {
      if (url.contains("https://pre-h5.market.example")) {
        url = url.replace("https://pre-h5.market.example", "https://h5.market.example")
      }
    } else {
      if (url.contains("https://h5.market.example")) {
        url = url.replace("https://h5.market.example", "https://pre-h5.market.example")
      }
    }
    return url
  }

  companion object {
    val visiblePages = mutableSetOf<Int>()
    val hiddenPages = mutableSetOf<Int>()

    fun findOrCreateWebView(
      container: WebHomeFeedsContainer,
      webViews: Set<MainWebView>,
      position: Int,
      tab: HomeTabDO
    ): MainWebView {
      var webView: MainWebView? = null
      val url = container.buildUrl(position, tab)
      // Matching uses only the part before the query, so a WebView made for index 0 also matches
      // index 1 of the same base URL.
      val expect = url.split("?").get(0)
      webViews.forEach {
        // The null check keeps the first match, since return@forEach ends only the current
        // iteration.
        if (webView == null && it.key == "IGF-HOME") {
          val current = it.metaInfo["_expectUrl_"] as String?
          if (current != null && current.contains(expect)) {
            webView = it
            return@forEach
          }
        }
      }
      val findOrCreate = webView ?: MainWebView(container.ctx, "IGF-HOME").apply {
        metaInfo["_expectUrl_"] = url.toString()
      }
      return findOrCreate
    }
  }
}
