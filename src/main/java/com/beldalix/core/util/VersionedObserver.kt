package com.beldalix.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Q_2

class VersionedObserver(
    mLiveData: Q_2<Any?>,
    private val mObserver: Observer<Any?>,
) : Observer<Any?> {
    private val mLiveData: LiveData<Any?> = mLiveData
    /**
     * -1 means the first readable version is delivered unless it is itself -1.
     */
    private var lastVersion = -1

    override fun onChanged(value: Any?) {
        // The version is read first through the method, then through the field; either failure
        // yields null.
        val version = runCatching {
            // 先通过方法 e 读取版本号
            val m = LiveData::class.java.getDeclaredMethod("e")
            m.isAccessible = true
            m.invoke(mLiveData) as Int
        }.getOrNull() ?: runCatching {
            // 再通过字段 g 读取版本号
            val f = LiveData::class.java.getDeclaredField("g")
            f.isAccessible = true
            f.get(mLiveData) as Int
        }.onFailure {
            DebugLogger.exception("LiveData.versionOutside", it)
        }.getOrNull()
        // With no readable version, every value is delivered.
        if (version == null) {
            // 不能获取则直接穿透处理
            mObserver.onChanged(value)
        } else if (lastVersion != version) {
            // 版本变化时才分发，相同版本则跳过
            lastVersion = version
            mObserver.onChanged(value)
        }
    }
}
