package com.beldalix.boost.web

import com.beldalix.core.util.KeyboardWatcher
import java.util.Objects

internal class SoftKeyboardListener(
    private val watcher: KeyboardWatcher,
    private val webView: IGFCoreWebView
) : (Boolean?) -> Unit {
    override fun invoke(isShow: Boolean?) {
        // Nothing is sent while the height is null or not positive; null height counts as 0.
        if ((watcher.heightLiveData.getValue() ?: 0) > 0) {
            // A null isShow falls into the hidden branch.
            if (Objects.equals(true, isShow)) {
                webView.sendSampleEvent(
                    "SoftKeyboardShown",
                    (watcher.heightLiveData.getValue() ?: 0).toString()
                )
            } else {
                webView.sendSampleEvent(
                    "SoftKeyboardHidden",
                    (watcher.heightLiveData.getValue() ?: 0).toString()
                )
            }
        }
    }
}
