/*
 * Deletes one entry from a store's pending preferences edit, then logs the key. It picks the typed
 * preference key from the given class so that it matches the key saveEdit wrote for that value.
 */
package com.beldalix.core.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.reflect.KClass

// Unknown value types were saved as JSON strings, so they are removed by a string key.
internal fun EasyStore.removeEdit(valueType: KClass<*>,key: String,edit: MutablePreferences) {
    // Branches use exact class equality and are checked in order. Passing Int::class for a key
    // saved as an Int removes its int entry, while any class not listed here targets the string
    // entry.
    when{
        valueType == Int::class->edit.remove(intPreferencesKey(key))
        valueType == String::class->edit.remove(stringPreferencesKey(key))
        valueType == Boolean::class->edit.remove(booleanPreferencesKey(key))
        valueType == Float::class->edit.remove(floatPreferencesKey(key))
        valueType == Long::class->edit.remove(longPreferencesKey(key))
        valueType == Double::class->edit.remove(doublePreferencesKey(key))
        valueType == ByteArray::class->edit.remove(byteArrayPreferencesKey(key))
        else->{edit.remove(stringPreferencesKey(key))}
    }
    DebugLogger.log("EasyStore.$storeName", false){ "removed $key" }
}
