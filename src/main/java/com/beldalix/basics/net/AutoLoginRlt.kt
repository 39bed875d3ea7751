package com.beldalix.basics.net

import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.LoginResult

/**
 * Returns null when no IUser module is found, otherwise the autoLogin result.
 */
internal suspend fun Mtop.autoLoginOrNull(): LoginResult? {
    val user = serviceLocator.findModule(IUser::class) ?: return null
    return user.autoLogin()
}
