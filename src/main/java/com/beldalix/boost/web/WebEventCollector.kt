/*
 * Collects web events and fires each into the page, using pendingLoadId as the time of the last
 * firing to space them out.
 */
package com.beldalix.boost.web

import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class WebEventCollector(private val webView: IGFCoreWebView) : FlowCollector<IGFWebEvent> {
    override suspend fun emit(value: IGFWebEvent) {
        // Keep at least 250 ms between two events fired into the page.
        val now = System.currentTimeMillis()
        // E.g. if the last event fired 100 ms ago, waitMs is 150, so emit sleeps 150 ms first.
        val waitMs = 250L - (now - webView.pendingLoadId)
        if (waitMs > 0) delay(waitMs)
        webView.pendingLoadId = System.currentTimeMillis()
        AppLogger.log("IGFWeb.event", false) { "fire event:${value.name} into ${webView.url}" }
        webView.fireEvent(value.name, value.param)
    }
}
