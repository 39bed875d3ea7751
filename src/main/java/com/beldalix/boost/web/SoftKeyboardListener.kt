/*
 * Listens for keyboard visibility changes. When the watcher's third value is a positive Int, it
 * sends a SoftKeyboardShown or SoftKeyboardHidden sample event to the web view, with that value as
 * text.
 */
package com.beldalix.boost.web

import com.beldalix.core.util.TripleLiveData
import java.util.Objects

internal class SoftKeyboardListener(
    private val watcher: TripleLiveData,
    private val webView: IGFCoreWebView
) : (Boolean?) -> Unit {
    override fun invoke(isShow: Boolean?) {
        // A null third value counts as 0, so no event is sent. For example, 300 with isShow true
        // sends SoftKeyboardShown with "300".
        if ((watcher.third.getValue() as Int? ?: 0) > 0) {
            // A null isShow takes the hidden branch, just as false does.
            if (Objects.equals(true, isShow)) {
                webView.sendSampleEvent(
                    "SoftKeyboardShown",
                    (watcher.third.getValue() as Int? ?: 0).toString()
                )
            } else {
                webView.sendSampleEvent(
                    "SoftKeyboardHidden",
                    (watcher.third.getValue() as Int? ?: 0).toString()
                )
            }
        }
    }
}
