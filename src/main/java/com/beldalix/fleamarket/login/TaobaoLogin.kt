/*
 * Runs Taobao auth under the isBusy flag and passes the result to the model's handler.
 */
package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.util.DebugLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun LoginModel.taobaoLogin(act : AppCompatActivity) {
    // Ignores the call while a login is already running.
    if (isBusy.value == true) return
    try {
        isBusy.value = true
        val result = moduleCenter(act).user().taobaoAuth(authKey,act)
        isBusy.value = false
        LoginModel.handleTaobaoLoginResult(this, act, result)
    } catch (e: Throwable) {
        // Rethrows cancellation so it propagates; other failures are logged and shown as an
        // Unknown error toast.
        if (e is CancellationException) throw e
        DebugLogger.d("LoginModel", false) {
            taobaoLoginFailureMessage(e)
        }
        toastError(act, LoginErrorCode.Unknown, null)
    } finally {
        isBusy.value = false
    }
}
