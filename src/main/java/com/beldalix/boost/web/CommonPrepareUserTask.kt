/*
 * Prepares a web view for the current user: it stores the cached user info on the web view's
 * session state and forwards soft-keyboard visibility changes to it.
 */
package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.EasyLayout

internal suspend fun commonPrepareUser(webView: IGFCoreWebView, act: AppCompatActivity) {
    val uiState = webUserSession(webView)
    val moduleCenter = act.moduleCenter()
    uiState.userInfo = moduleCenter.user().readCachedUserInfo()

    val watcher = EasyLayout.getSoftKeyboardWatcher(act)
    // The observer is tied to the activity's lifecycle.
    watcher.first.observe(act, Observer<Boolean?>(SoftKeyboardListener(watcher, webView)))
}
