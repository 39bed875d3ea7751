/*
 * Turns an mtop response into the success map fields that are returned to the web caller.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink

internal class MtopSuccessBlock(private val rlt: Sink) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(success: MutableMap<String, Any?>) {
        var rsp = rlt as MtopRsp
        // A cache hit counts as success, just like a live Success result.
        success["success"] = rsp.result == MtopResult.Success || rsp.result == MtopResult.HitCache
        success["api"] = rsp.api
        success["v"] = rsp.version
        // Only ANDROID_SYS_NO_NETWORK is renamed, to SYSTEM_NO_NETWORK; every other code passes
        // through unchanged.
        success["retCode"] = if (rsp.retCode == "ANDROID_SYS_NO_NETWORK") "SYSTEM_NO_NETWORK" else rsp.retCode
        success["retMsg"] = rsp.retMsg
        rsp.jsonData?.let { data ->
            success["data"] = data["data"] ?: "{}"
        }

    }
}
