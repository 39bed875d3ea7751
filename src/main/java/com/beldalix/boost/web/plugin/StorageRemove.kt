/*
 * Plugin handler that deletes the cached string under the request's key.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter

/**
 * 移除存储数据
 * */
suspend fun storageRemove(serviceHost: PluginHost, params: JSONObject?): ResultCodes {
    val key = params?.getString("key")
    if (key == null || key.isEmpty()) return ApiResults.error("INVALID_KEY", "key is null")
    // Success is returned without checking whether anything was removed.
    moduleCenter(serviceHost.context).cache().remove(key, String::class)
    return ApiResults.success()
}
