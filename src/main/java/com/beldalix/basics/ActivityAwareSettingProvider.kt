/*
 * Base for a setting whose value is read and written per activity. Subclasses supply getValue and
 * write. observable passes getValue to the settings' getOrCreateFlow as the value source. setValue
 * calls write while holding the key's mutex.
 */
package com.beldalix.basics

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.ExtendedListener
import com.beldalix.core.ibasics.SettingKey
import kotlinx.coroutines.sync.withLock

abstract class ActivityAwareSettingProvider<T> constructor(protected val settings: Settings, val key: SettingKey<*>): ExtendedListener {

    /**
     * 读取该 activity 下的当前值
     */
    abstract suspend fun getValue(activity: AppCompatActivity): T?

    /**
     * 写入值，调用时已持有 key 的互斥锁
     */
    abstract suspend fun write(activity: AppCompatActivity, value: T)

    /**
     * 获取或创建该设置项对应的 Flow
     */
    suspend fun observable(activity: AppCompatActivity) = settings.getOrCreateFlow(key) {
        getValue(activity)
    }

    /**
     * 在 key 的互斥锁内保存值
     */
    open suspend fun setValue(
        activity: AppCompatActivity,
        value: T
    ) {
        // Writes to the same key are serialized, so write never overlaps another setValue call on
        // that key.
        key.mutex.withLock {
            write(activity, value)
        }
    }
}
