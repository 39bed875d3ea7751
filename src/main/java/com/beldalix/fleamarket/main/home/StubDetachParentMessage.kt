/*
 * Builds the log line for removing a WebView from its former parent, which is named by hash code
 * and tag.
 */
package com.beldalix.fleamarket.main.home

import android.view.ViewParent
import com.beldalix.fleamarket.main.web.MainWebView

internal class StubDetachParentMessage(private val parent: ViewParent, private val webView: MainWebView) :
  () -> String {
  override fun invoke(): String {
    return "stub:${parent.hashCode()} detach:${webView.tag}"
  }
}
