/*
 * Repeats a login action until it succeeds or fails without a ClientError; ten ClientError
 * failures in a row become a RunTimeException failure.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.ClientError
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.util.AppLogger
import kotlin.jvm.internal.Ref

internal suspend fun loginWithRetry(code: String, perform: suspend () -> FailureBase): FailureBase {
    val tryTimes = Ref.IntRef()
    // retry only while the failure is a ClientError, at most 10 times
    while (tryTimes.element++ < 10) {
        AppLogger.log("UserLogin<$code>", false, LoginPerformTimesLog(tryTimes))
        val rlt = perform()
        if (rlt is LoginSuccess || rlt.error !is ClientError) return rlt
    }
    return LoginFailure(ServerError(code), LoginErrorCode.RunTimeException, null) // 异常
}
