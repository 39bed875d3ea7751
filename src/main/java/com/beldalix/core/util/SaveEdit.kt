/*
 * Writes one value into a store's pending preferences edit under a key typed by the value's
 * runtime class, then logs the key. removeEdit mirrors these branches.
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
import com.alibaba.fastjson.JSON

// Values of other types are stored as JSON strings.
internal fun EasyStore.saveEdit(value: Any?,key: String,edit: MutablePreferences){
    // Branches on the runtime type. A value of 5 is stored under intPreferencesKey, while a list
    // or a data object is serialized with fastjson into the string entry.
    when(value) {
        is Int->{edit[intPreferencesKey(key)] = value}
        is String->{edit[stringPreferencesKey(key)] = value}
        is Boolean->{edit[booleanPreferencesKey(key)] = value}
        is Float->{edit[floatPreferencesKey(key)] = value}
        is Long->{edit[longPreferencesKey(key)] = value}
        is Double->{edit[doublePreferencesKey(key)] = value}
        is ByteArray->{edit[byteArrayPreferencesKey(key)] = value}
        else->{edit[stringPreferencesKey(key)] = JSON.toJSONString(value)}
    }
    DebugLogger.log("EasyStore.$storeName", false){ "saved $key" }
}
