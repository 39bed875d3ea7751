/*
 * Defines typed setting keys and records each one in two global tables: a set that rejects
 * duplicates and a map from name to key. Keys are compared by name and type, and each key carries
 * its own Mutex.
 */
package com.beldalix.core.ibasics

import kotlinx.coroutines.sync.Mutex
import kotlin.reflect.KClass

/** Typed key of a stored setting; every key name may be created only once. */
class SettingKey<T : Any>(
    val key: String,
    val type: KClass<T>
) {

    init {
        // The set uses equals and hashCode, so a second key with the same name and type throws. A
        // key with the same name but another type passes this check and replaces the earlier
        // keysByName entry.
        if (!allKeys.add(this)) {
            throw IllegalArgumentException("Duplicated setting key: $key")
        }
        keysByName += key to this
    }

    /**
     * Each instance gets its own Mutex, which equals and hashCode ignore.
     */
    val mutex : Mutex = Mutex()

    /**
     * Two keys are equal when both name and type match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingKey<*>) return false
        if (key != other.key) return false
        if (type != other.type) return false
        return true
    }

    /**
     * Combines the key and type hashes with the multiplier 31, so equal keys always hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = result * 31 + type.hashCode()
        return result
    }

    companion object {
        /**
         * The tables are declared before the key constants, so they exist when each constant's
         * init block runs.
         */
        @JvmField
        val allKeys = HashSet<SettingKey<*>>()
        // 在 SettingKey 里维护一张全局缓存
        @JvmField
        val keysByName = HashMap<String, SettingKey<out Any>>()

        @JvmField
        val AVATAR = SettingKey("avatar", String::class)
        @JvmField
        val GOOFISH_ID = SettingKey("goofish_id", String::class)
        @JvmField
        val BIO = SettingKey("bio", String::class)
        @JvmField
        val DISPLAY_NICK = SettingKey("display_nick", String::class)
        @JvmField
        val GENDER = SettingKey("gender", String::class)
        @JvmField
        val COUNTRY_REGION = SettingKey("country_region", String::class)
        @JvmField
        val LANGUAGE = SettingKey("language", String::class)
        @JvmField
        val CURRENCY = SettingKey("currency", String::class)
        @JvmField
        val ANALYTICS_COOKIES = SettingKey("analyticsCookies", String::class)
        @JvmField
        val ADVERTISING_COOKIES = SettingKey("advertisingCookies", String::class)
        @JvmField
        val PERSONALIZATION_COOKIES = SettingKey("personalizationCookies", String::class)
    }
}
