package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import coroutine.CoroutineLauncher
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
            CoroutineLauncher.launch(watchDog.scope, context) {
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
