/*
 * Holds the state for timing out URL loads: a lifecycle-bound coroutine scope and a map of
 * UrlRecord entries, each with its waiters. loadActive starts watchLoad for one URL on the IO
 * dispatcher inside that scope.
 */
package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

typealias Waiter = (Alarm, String, String?, Any?) -> Unit

class LoadWatchDog(
    webView: IGFCoreWebView,
    val callback: Waiter? = null
) {

    companion object {

        fun loadActive(
            watchDog: LoadWatchDog,
            url: String,
            activeTimeout: Long,
            callback: Waiter
        ) {
            val context = Dispatchers.IO
            // Because the scope is the activity's lifecycleScope, the watch is cancelled when the
            // activity is destroyed.
            watchDog.scope.launch(context) {
                watchLoad(watchDog, activeTimeout, url, "", callback)
            }
        }

        fun buildKey(url: String?, suffix: String?): String {
            val suffix = suffix ?: ""
            return "$url-$suffix"
        }

    }

    /**
     * The cast throws unless the view's context is an AppCompatActivity.
     */
    val scope = (webView.ctx as AppCompatActivity).lifecycleScope

    val watchers = mutableMapOf<String, UrlRecord?>()

}
