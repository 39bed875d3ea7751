/*
 * Works like the GET entry point but uses HttpMethod.Post; the JSON arguments go unchanged to
 * NetPlugin.httpRequest.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.boost.moduleCenter
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.HttpMethod

suspend fun httpPost(host: PluginHost, json: JSONObject?): ResultCodes {
    val net = moduleCenter(host.context).net()
    return NetPlugin.httpRequest(net, HttpMethod.Post, json)
}
