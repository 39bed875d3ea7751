package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import scopes.ScopeProvider

class LoadWatchDog(
    webView: IGFCoreWebView,
    val callback: (UrlRecord, Waiter, Boolean, Long?) -> Unit
) {

    companion object {

        fun loadActive(
            watchDog: LoadWatchDog,
            url: String,
            activeTimeout: Long,
            callback: (UrlRecord, Waiter, Boolean, Long?) -> Unit
        ) {
            val context = Dispatchers.IO
            watchDog.scope.launch(context) {
                loadActiveTask(watchDog, activeTimeout, url, null, callback)
            }
        }

        fun buildKey(url: String?, suffix: String?): String {
            val suffix = suffix ?: ""
            val text = "$url-$suffix"
            return text
        }

    }

    val scope = ScopeProvider.scopeOf(webView.ctx as AppCompatActivity)

    val watchers = mutableMapOf<String, UrlRecord?>()

}
