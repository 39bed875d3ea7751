package com.beldalix.boost.web.plugin

import launcher.CoroutineLauncher
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.HttpMethod

/**
 * POST variant. All argument handling happens in NetPlugin.httpRequest.
 */
suspend fun httpPost(host: PluginHost, json: JSONObject?): BridgeResult {
    val net = CoroutineLauncher.netOf(host)
    return NetPlugin.httpRequest(net, HttpMethod.Post, json)
}
