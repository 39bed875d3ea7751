package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import scopes.ScopeProvider

class ScopedLoadWatchDog(
    webView: IGFCoreWebView,
    val callback: (UrlRecord?, ScopedWaiter, Boolean, Long?) -> Unit
 ) {

    companion object {

        fun buildKey(url: String?, suffix: String?): String {
            val suffix = suffix ?: ""
            val text = "$url-$suffix"
            return text
        }

    }

    val scope = ScopeProvider.scopeOf(webView.ctx as AppCompatActivity)

    val watchers = mutableMapOf<String, UrlRecord?>()

}
