/*
 * Wraps a Preferences DataStore. Writes and removals go through store.edit into saveEdit and
 * removeEdit, and reads build a KeyedFlow over store.data that picks the value by the requested
 * KClass. The doubleCheck variants write, read back, and retry once when the read-back differs.
 */
package com.beldalix.core.util

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * 对 DataStore<Preferences> 的包装
 */
class EasyStore(
    ctx: Context, internal val storeName: String
) {
    /**
     * Both helpers receive this instance; storeName, as a constructor property, is already set
     * when they do.
     */
    private val store = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler(StoreCorruptionHandler(this)),
        produceFile = StoreFileProvider(ctx, this)
    )

    /**
     * Maps each Preferences snapshot to the typed entry, or to def when readEntry yields null.
     */
    private class KeyedFlow(
        val raw: Flow<Preferences>,
        val k: KClass<*>,
        val key: String,
        val def: Any? = null
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            raw.collect { collector.emit(readEntry(it, key, k) ?: def) }
        }
    }

    /**
     * Since read returns null on any failure, a read that throws also counts as removed. The
     * second attempt is not logged.
     */
    suspend fun doubleCheckRemove(key: String, k: KClass<*>): Boolean {
        remove(key, k)
        val old : Any? = read(key, k)
        if (old == null) return true
        AppLogger.instance.error("EasyStore.$storeName", "doubleCheckRemove $key failed")
        remove(key, k)
        val new : Any? = read(key, k)
        return new == null
    }
    /**
     * Compares JSON text rather than the objects, so values without content equality, such as
     * ByteArray, still match. The retry's result is returned without another check.
     */
    suspend fun <T: Serializable> doubleCheckSave(key: String, value: T): T? {
        save(key, value)
        val new : T? = read(key, value::class) as T?
        val savedJson = JSON.toJSONString(value)
        val readJson = JSON.toJSONString(new)
        if (savedJson == readJson) return new
        AppLogger.instance.error("EasyStore.$storeName", "doubleCheckSave $key failed")
        save(key, value)
        return read(key, value::class) as T?
    }

    /**
     * first() takes only the current snapshot. def applies only to a missing key, while any
     * exception gives null instead of def.
     */
    suspend fun read(key: String, k: KClass<*>, def: Any? = null): Any? = runCatching {
        KeyedFlow(store.data, k, key, def).first()
    }.getOrNull()

    suspend fun remove(key: String, k: KClass<*>) {
        store.edit {
            removeEdit(k, key, it)
        }
    }

    suspend fun save(key: String, value: Any) {
        store.edit {
            saveEdit(value, key, it)
        }
    }
}

// Reads what saveEdit wrote: a listed type under its own key kind, any other type from its JSON text.
private fun readEntry(prefs: Preferences, key: String, k: KClass<*>): Any? = when (k) {
    Int::class -> prefs[intPreferencesKey(key)]
    String::class -> prefs[stringPreferencesKey(key)]
    Boolean::class -> prefs[booleanPreferencesKey(key)]
    Float::class -> prefs[floatPreferencesKey(key)]
    Long::class -> prefs[longPreferencesKey(key)]
    Double::class -> prefs[doublePreferencesKey(key)]
    ByteArray::class -> prefs[byteArrayPreferencesKey(key)]
    else -> prefs[stringPreferencesKey(key)]?.let { JSON.parseObject(it, k.java) }
}
