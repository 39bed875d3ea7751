package com.beldalix.basics

import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import kotlinx.coroutines.sync.withLock

abstract class SimpleSettingProvider(val settings: Settings, val key: SettingKey) : SuspendSource {

    override suspend fun fetchCached(): Any? {
        return settings.getOrCreateFlow(key = key, observable = { this@SimpleSettingProvider })
    }

    override suspend fun save(value: Any?) {
        setValueLocked(value)
    }

    private suspend fun setValueLocked(value: Any?) {
        // Saves for one key serialize on its mutex, so writeValue never overlaps another save
        // through this path.
        key.mutex.withLock {
            writeValue(value)
        }
    }

    abstract suspend fun writeValue(value: Any?)
}
