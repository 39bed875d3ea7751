/*
 * Plugin handler that looks up a cached string by the request's key and returns it to the caller.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter

/***
 * 本地存储
 * */
suspend fun storageRead(serviceHost: PluginHost, params: JSONObject?): ResultCodes {
    val key = params?.getString("key")
    if (key == null || key.isEmpty()) return ApiResults.error("INVALID_KEY", "key is null")
    val result = moduleCenter(serviceHost.context).cache().read(key, String::class)
    // A missing entry yields a result with null data, not an error.
    return PluginResult(
        if (result != null) {
            mapOf<String, Any?>("value" to result)
        } else null
    )
}
