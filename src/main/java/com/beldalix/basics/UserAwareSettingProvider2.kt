package com.beldalix.basics

import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.SettingKey

class UserAwareSettingProvider2<T>(
    settings: Settings,
    key: SettingKey<*>,
    val getter: suspend (IUser) -> T?,
    val setter: suspend (IUser, T?) -> Unit,
) : UserAwareSettingProvider(settings, key) {

    @Suppress("UNCHECKED_CAST")
    override suspend fun IUser.writeValue(value: Any?) {
        // A null value is ignored. The setter runs with the user, and if it throws, the flow keeps
        // its old value.
        value ?: run { return }
        setter(this, value as T?)
        settings.flowOf(key)?.value = value
    }
}
