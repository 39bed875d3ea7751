/*
 * Backs one SettingKey with a state flow held by Settings, created from fetch() on first request.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock

abstract class SimpleSettingProvider(val settings: Settings, val key: SettingKey<*>) : SuspendSource {

    override suspend fun fetchCached(): Any? {
        return settings.getOrCreateFlow(key = key, initValue = { fetch() })
    }

    override suspend fun save(value: Any?) {
        // Writing under the key's mutex keeps concurrent saves of one key from interleaving in
        // writeValue.
        setValueLocked(value)
        // The flow follows the saved value (after the lock: getOrCreateFlow takes it too).
        @Suppress("UNCHECKED_CAST")
        (fetchCached() as MutableStateFlow<Any?>).value = value
    }

    private suspend fun setValueLocked(value: Any?) {
        key.mutex.withLock {
            writeValue(value)
        }
    }

    /**
     * Runs only while key.mutex is held by setValueLocked.
     */
    abstract suspend fun writeValue(value: Any?)
}
