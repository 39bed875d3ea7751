/*
 * Keeps key-value data in a process-wide memory map and in a named disk store, and each save uses
 * the CacheType to pick one or both. init must run before any disk access, because globalDisk is
 * lateinit and touching it earlier throws UninitializedPropertyAccessException. A read checks
 * memory first and falls back to disk, while a remove clears the key from both.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.CacheType
import com.beldalix.core.ibasics.ICache
import com.beldalix.core.util.EasyStore
import app.bridge.getNamedCache
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class Cache(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), ICache {

    private var ctx: Context? = null
    private var env: AppEnvironment? = null

    // 内存数据缓存
    private val globalMemory = ConcurrentHashMap<String, Any>()
    // 磁盘数据缓存
    private lateinit var globalDisk: EasyStore

    fun init(ctx: Context, env: AppEnvironment) {
        this.ctx = ctx
        this.env = env
        this.globalDisk = ctx.getNamedCache("BeldaLix_Global_Cache")
    }

    override suspend fun save(key: String, value: Any, type: CacheType) {
        when (type) {
            CacheType.MemoryOnly -> globalMemory[key] = value
            CacheType.DiskOnly -> globalDisk.save(key, value)
            CacheType.MemoryAndDisk -> {
                globalMemory[key] = value
                globalDisk.save(key, value)
            }
            else -> { }
        }
    }

    /**
     * A memory hit is returned as is and ends the lookup. A value found only on disk is returned
     * without being copied into memory, so a later read goes to disk again.
     */
    override suspend fun <T : Any> read(key: String, valueType: KClass<T>): T? {
        globalMemory[key]?.let {
            @Suppress("UNCHECKED_CAST")
            return it as T
        }
        @Suppress("UNCHECKED_CAST")
        return globalDisk.read(key, valueType, null) as T?
    }

    /**
     * Both layers are cleared whichever CacheType the key was saved with, so a key missing from
     * one layer is harmless.
     */
    override suspend fun remove(key: String, valueType: KClass<*>) {
        globalMemory.remove(key)
        globalDisk.remove(key, valueType)
    }
}
