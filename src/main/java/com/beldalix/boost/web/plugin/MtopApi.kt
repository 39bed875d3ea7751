/*
 * Checks a JSON call's api and version, sends an mtop request built from the optional fields, and
 * wraps the response so MtopSuccessBlock fills the result.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.boost.moduleCenter
import com.alibaba.fastjson.JSONObject

internal suspend fun mtopApi(host: PluginHost, json: JSONObject?): ResultCodes {
    val api = json?.getString("api") //API
    val version = json?.getString("v") //版本
    val data = json?.getJSONObject("data") //参数
    val timeout = json?.getLong("timeout")
    val needLogin = json?.getBoolean("needLogin")
    val cacheKey = json?.getString("cacheKey")
    val cacheExpire = json?.getLong("cacheExpire")
    // A null json, or a missing or empty api or v, returns INVALID_API_OR_VERSION before any
    // request is made.
    if (api.isNullOrEmpty() || version.isNullOrEmpty()) return ApiResults.fail("INVALID_API_OR_VERSION", "api or v is null")
    val net = moduleCenter(host.context).net()
    val rlt = net.mtopRequest(MtopRequestBlock(api!!, version!!, data, timeout, needLogin, cacheKey, cacheExpire))
    return PluginResult(MtopSuccessBlock(rlt))
}
