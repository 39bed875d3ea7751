/*
 * Keeps state for a scoped load watch: the activity's lifecycleScope, a string-keyed map of
 * UrlRecord entries, and a callback taking a record, a waiter, a flag and an optional time.
 */
package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

class ScopedLoadWatchDog(
    webView: IGFCoreWebView,
    val callback: (UrlRecord?, ScopedWaiter, Boolean, Long?) -> Unit
 ) {

    companion object {

        fun buildKey(url: String?, suffix: String?): String {
            val suffix = suffix ?: ""
            return "$url-$suffix"
        }

    }

    /**
     * The view's context must be an AppCompatActivity, or this cast throws.
     */
    val scope = (webView.ctx as AppCompatActivity).lifecycleScope

    val watchers = mutableMapOf<String, UrlRecord?>()

}
