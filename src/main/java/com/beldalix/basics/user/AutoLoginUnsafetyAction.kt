/*
 * Wraps User.autoLoginUnsafety as a suspend function value taking LoggingIn, so auto-login can be
 * passed wherever such a login block is expected.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.LoginStatus

internal class AutoLoginUnsafetyAction(
    private val user: User,
) : suspend (LoginStatus.LoggingIn) -> FailureBase {
    override suspend fun invoke(loggingIn: LoginStatus.LoggingIn): FailureBase {
        return user.autoLoginUnsafety(loggingIn)
    }
}
