/*
 * Sends chatPageAppeared to the web view with the view model's current result as JSON.
 */
package com.beldalix.fleamarket.agent

import com.alibaba.fastjson.JSON
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.fleamarket.LongLifeCycleWebView
import app.util.agentWebViewModel

internal class PerformAppearConfigure(
    private val thisPerformAppear: LongLifeCycleWebView
) : (IGFCoreWebView) -> Unit {
    override fun invoke(webOnce: IGFCoreWebView) {
        val tscObj = thisPerformAppear.agentWebViewModel.resultLiveData.value
        // A null result is replaced by an empty string, so the event is still sent.
        var tscJsonStr = JSON.toJSONString(tscObj ?: "");
        webOnce.sendSampleEvent("chatPageAppeared", tscJsonStr)
    }
}
