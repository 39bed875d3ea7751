/*
 * Forwards a page's lifecycle events to its web view as pageLifecycleChanged sample events whose
 * JSON param names the new state.
 */
package com.beldalix.boost.web

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON

class PageLifecycleObserver(private val webView: IGFCoreWebView) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only create, resume, pause and destroy are sent, mapped to created, appeared,
        // disappeared and destroyed; ON_START, ON_STOP and ON_ANY are ignored.
        when (event) {
            // The param is a one-key JSON object, e.g. {"state":"created"}.
            Lifecycle.Event.ON_CREATE -> webView.sendSampleEvent(
                "pageLifecycleChanged",
                JSON.toJSONString(mapOf("state" to "created")),
            )

            Lifecycle.Event.ON_RESUME -> webView.sendSampleEvent(
                "pageLifecycleChanged",
                JSON.toJSONString(mapOf("state" to "appeared")),
            )

            Lifecycle.Event.ON_PAUSE -> webView.sendSampleEvent(
                "pageLifecycleChanged",
                JSON.toJSONString(mapOf("state" to "disappeared")),
            )

            Lifecycle.Event.ON_DESTROY -> webView.sendSampleEvent(
                "pageLifecycleChanged",
                JSON.toJSONString(mapOf("state" to "destroyed")),
            )

            else -> Unit
        }
    }
}
