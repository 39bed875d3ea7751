/*
 * Plugin handler that caches a string under a key, in memory only or also on disk.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.CacheType

/**
 * 本地存储
 * */
suspend fun storageSave(serviceHost: PluginHost, params: JSONObject?): ResultCodes {
    val key = params?.getString("key")
    val value = params?.getString("value")
    // An absent saveDisk flag means memory-only storage.
    val saveDisk = params?.getBoolean("saveDisk") ?: false
    // An empty value is rejected just like an empty key.
    if (key == null || key.isEmpty() || value == null || value.isEmpty()) return ApiResults.error("INVALID_KEY_OR_VALUE", "key or value is null")
    moduleCenter(serviceHost.context).cache().save(key, value, if (saveDisk) CacheType.MemoryAndDisk else CacheType.MemoryOnly)
    return ApiResults.success()
}
