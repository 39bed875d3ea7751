/*
 * Turns each emitted Preferences snapshot into the single value stored under one key and forwards
 * it downstream. The typed DataStore key is picked from the requested class, and the default is
 * used when nothing is stored.
 */
package com.beldalix.core.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass

class PreferenceValueCollector(
    val downstream: FlowCollector<Any?>,
    val type: KClass<*>,
    val key: String,
    val defaultValue: Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-Preferences emission throws ClassCastException here.
        value as Preferences
        // For example, type Int::class with key "count" absent yields defaultValue.
        downstream.emit(when (type) {
            Int::class -> value[intPreferencesKey(key)] ?: defaultValue
            Boolean::class -> value[booleanPreferencesKey(key)] ?: defaultValue
            Float::class -> value[floatPreferencesKey(key)] ?: defaultValue
            Long::class -> value[longPreferencesKey(key)] ?: defaultValue
            String::class -> value[stringPreferencesKey(key)] ?: defaultValue
            Double::class -> value[doublePreferencesKey(key)] ?: defaultValue
            ByteArray::class -> value[byteArrayPreferencesKey(key)] ?: defaultValue
            // other types are stored as JSON strings.
            else -> JSON.parseObject(value[stringPreferencesKey(key)], type.java) ?: defaultValue
        })
    }
}
