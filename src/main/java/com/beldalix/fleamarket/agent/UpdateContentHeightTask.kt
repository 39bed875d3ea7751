/*
 * Converts the height string through Float to Int, so "312.7" publishes 312 to sinkLiveData.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.fleamarket.LongLifeCycleWebView
import app.util.agentWebViewModel

internal class UpdateContentHeightTask(
    private val target: LongLifeCycleWebView,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        target.agentWebViewModel.sinkLiveData.value = value.toFloat().toInt()
    }
}
