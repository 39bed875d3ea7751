/*
 * Runs a GET request through the context's network module and forwards the JSON arguments to
 * NetPlugin.httpRequest.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.boost.moduleCenter
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.HttpMethod

suspend fun httpGet(host: PluginHost, json: JSONObject?): ResultCodes {
    val net = moduleCenter(host.context).net()
    return NetPlugin.httpRequest(net, HttpMethod.Get, json)
}
