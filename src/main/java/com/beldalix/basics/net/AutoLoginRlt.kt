/*
 * Runs the user module's auto-login and returns its result; returns null without trying when no
 * user module is found.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.IUser

internal suspend fun MtopNetworkClient.autoLoginOrNull(): FailureBase? {
    val user = serviceLocator.findModule(IUser::class) ?: return null
    return user.autoLogin()
}
