package com.beldalix.basics

import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.SettingKey

class UserAwareSettingProvider2(
    settings: Settings,
    key: SettingKey,
    val valueSetter: suspend (Any?) -> Unit,
    val valueValidator: suspend IUser.(Any?) -> Unit,
) : UserAwareSettingProvider<Any?, Any?>(settings, key) {

    override suspend fun setValueLocked(
        user: IUser,
        value: Any?
    ) {
        // A null value is ignored. The validator runs with the user as receiver, and if it throws,
        // the flow keeps its old value.
        value ?: run { return }
        valueValidator(user, value)
        getValueFlow().value = value
    }
}
