package com.beldalix.basics

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.SettingKey

class RegisteredActivityAwareSettingProvider<T>(
    settings: Settings,
    key: SettingKey<*>,
    val getter: suspend (AppCompatActivity) -> T?,
    val setter: suspend (AppCompatActivity, T?) -> Unit,
) : ActivityAwareSettingProvider<T>(settings, key) {

    override suspend fun getValue(activity: AppCompatActivity): T? = getter(activity)

    override suspend fun write(
        activity: AppCompatActivity,
        value: T
    ) {
        // A null value is ignored. The setter runs before the flow update, so a throwing
        // setter leaves the value unchanged.
        value ?: run { return }
        setter(activity, value)
        settings.flowOf(key)?.value = value
    }
}
