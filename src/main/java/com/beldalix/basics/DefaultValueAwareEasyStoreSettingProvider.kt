/*
 * Setting provider backed by the settings store that falls back to a default value when the stored
 * value or the value to write is null.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.SettingKey

abstract class DefaultValueAwareEasyStoreSettingProvider(
    ownSettings: Settings,
    key: SettingKey<*>,
) : SettingProvider(ownSettings, key) {

    final override suspend fun fetch(): Any? {
        return getValue()
    }

    private suspend fun getValue(): Any? {
        val stored = ownSettings.settingStore.read(key.key, key.type, null)
        // With nothing stored, the default comes from casting this instance to
        // UserCookieSettingProvider, so subclasses must also be that type.
        return stored ?: (this as UserCookieSettingProvider).defaultValueProvider()
    }

    final override suspend fun writeValue(value: Any?) = setValueLocked(value)

    open suspend fun setValueLocked(value: Any?) {
        val target = value ?: (this as UserCookieSettingProvider).defaultValueProvider()
        if (target != null) ownSettings.settingStore.save(key.key, target)
    }
}
