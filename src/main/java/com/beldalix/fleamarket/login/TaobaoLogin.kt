package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger

suspend fun LoginModel.taobaoLogin(act : AppCompatActivity) {
    try {
        if (isBusy.value == true) return
        // Marks the model busy so a second call returns early instead of starting another auth.
        isBusy.value = true
        val result = moduleCenter(act).user().taobaoAuth(authKey,act)
        isBusy.value = false
        LoginModel.handleTaobaoLoginResult(this, act, result)
    } catch (e: Throwable) {
        DebugLogger.d("LoginModel", false) {
            taobaoLoginFailureMessage(e)
        }
    } finally {
        isBusy.value = false
    }
}
