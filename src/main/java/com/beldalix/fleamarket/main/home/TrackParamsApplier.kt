/*
 * Adds the trace id read from a result sink to tracking parameters, leaving the map unchanged when
 * there is none.
 */
package com.beldalix.fleamarket.main.home

import app.util.getEagleEyeTraceId
import com.beldalix.core.ibasics.Sink

private class TrackParamsApplier(private val result: Sink) : (MutableMap<String, String>) -> Unit {
    override fun invoke(params: MutableMap<String, String>) {
        getEagleEyeTraceId(result)?.let { params["eagleeyeTraceId"] = it }
    }
}
