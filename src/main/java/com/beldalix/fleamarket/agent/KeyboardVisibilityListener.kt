/*
 * Forwards soft keyboard visibility changes to the host's web view as SoftKeyboardShown or
 * SoftKeyboardHidden events, with a JSON height payload.
 */
package com.beldalix.fleamarket.agent

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.TripleLiveData

internal class KeyboardVisibilityListener(
    private val host: AgentChatContentView,
) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        // No event is sent while the host has no web view.
        if (host.webViewOrNull == null) return
        // Height stays 0 unless the activity's keyboard watcher provides a third value. For
        // example, a reported 840 sends {"height":840}.
        var kbHeight = 0
        (EasyLayout.getSoftKeyboardWatcher(host.context as AppCompatActivity) as TripleLiveData?)?.third?.value?.let { height ->
            kbHeight = height as Int
        }
        mapOf(
            "height" to kbHeight
        ).let { map ->
            if (it!!) {
                host.webView.fireEventSafe("SoftKeyboardShown", JSON.toJSONString(map), null)
            } else {
                host.webView.fireEventSafe("SoftKeyboardHidden", JSON.toJSONString(map), null)
            }
        }
    }
}
