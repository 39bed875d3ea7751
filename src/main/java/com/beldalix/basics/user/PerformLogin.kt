/*
 * Picks the login path: UI login directly, or auto-login first with UI login as fallback whenever
 * auto-login returns anything but LoginSuccess, LoginCancelled included.
 */
package com.beldalix.basics.user

import android.app.Activity
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.LoginSuccess

internal suspend fun User.performLogin(tryAutoLoginFirst: Boolean, act: Activity, loggingIn: LoginStatus.LoggingIn): FailureBase {
    if (!tryAutoLoginFirst) {
        return uiLogin(act, loggingIn)
    }
    val rlt = autoLoginUnsafety(loggingIn)
    if (rlt is LoginSuccess) {
        return rlt
    }
    return uiLogin(act, loggingIn)
}
