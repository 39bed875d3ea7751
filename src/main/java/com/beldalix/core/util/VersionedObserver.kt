/*
 * Forwards LiveData changes to the wrapped observer only when the source's internal version
 * differs from the last one forwarded. The version is read by reflection, first through getVersion
 * and then through mVersion. If neither read works, every value passes through.
 */
package com.beldalix.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class VersionedObserver(
    mLiveData: LiveData<Any?>,
    val observer: Observer<Any?>,
) : Observer<Any?> {
    val source: LiveData<Any?> = mLiveData
    /**
     * -1 means no version has been forwarded yet. Any differing version replaces it.
     */
    private var lastVersion = -1

    override fun onChanged(value: Any?) {
        val version = runCatching {
            // 先通过方法 getVersion 读取版本号
            val m = LiveData::class.java.getDeclaredMethod("getVersion")
            m.isAccessible = true
            m.invoke(source) as Int
        }.getOrNull() ?: runCatching {
            // 再通过字段 mVersion 读取版本号
            val f = LiveData::class.java.getDeclaredField("mVersion")
            f.isAccessible = true
            f.get(source) as Int
        }.onFailure {
            // Only the second reflective read is logged on failure. Its null result then sends the
            // value straight through.
            DebugLogger.exception("LiveData.versionOutside", it)
        }.getOrNull()
        if (version == null) {
            // 不能获取则直接穿透处理
            observer.onChanged(value)
        } else if (lastVersion != version) {
            // 版本变化时才分发，相同版本则跳过
            lastVersion = version
            observer.onChanged(value)
        }
    }
}
