package com.beldalix.core.util

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

// Reports a corrupted store and replaces its content with empty preferences.
internal class StoreCorruptionHandler(
    private val easyStore: EasyStore
) : (CorruptionException) -> Preferences {
    /**
     * Every key in the store is lost here: after logging, the store restarts from empty
     * preferences.
     */
    override fun invoke(it: CorruptionException): Preferences {
        DebugLogger.error("EasyStoreBroken", "store:${easyStore.storeName}")
        return emptyPreferences()
    }
}
