/*
 * Collects global digest events in the picker's scope through a collector that holds the web view
 * and the start time.
 */
package com.beldalix.boost.web

import com.beldalix.boost.msg.GlobalMsgModel

internal suspend fun registerIMAccs(picker: WebMediaPicker, webView: IGFCoreWebView) {
    picker.runInScope {
        val initTime = System.currentTimeMillis()
        GlobalMsgModel.digestEvents.collect(RegisterIMAccsCollector(initTime, webView))
    }
}
