package com.beldalix.basics

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.SettingKey

class RegisteredActivityAwareSettingProvider(
    settings: Settings,
    key: SettingKey,
    val valueSetter: suspend (Any?) -> Unit,
    val valueValidator: suspend AppCompatActivity.(Any?) -> Unit,
) : ActivityAwareSettingProvider<Any?, Any?>(settings, key) {

    override suspend fun setValueLocked(
        activity: AppCompatActivity,
        value: Any?
    ) {
        // A null value is ignored. The validator runs before the flow update, so a throwing
        // validator leaves the value unchanged.
        value ?: run { return }
        valueValidator(activity, value)
        getValueFlow(activity).value = value
    }
}
