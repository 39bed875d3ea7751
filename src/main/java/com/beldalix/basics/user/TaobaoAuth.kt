package com.beldalix.basics.user

import android.content.Context
import com.google.android.material.appbar.a
import com.beldalix.core.ibasics.INet
import com.beldalix.core.util.AppLogger

/**
 * 使用淘宝OAuth进行的身份验证
 */
class TaobaoAuth: UserService() {
    suspend fun INet.login(context: Context, loginScene: String) {
        try {
            val authCode = authorize(context)
            // A null code means the user cancelled. Return quietly without an exchange.
            if (authCode == null) {
                AppLogger.log(tag, false) { "User cancels taobao auth." }
                return
            }
            exchange(authCode, loginScene)
        } catch (t: TaobaoOAuthException) {
            AppLogger.log(tag, false) {
                val builder = StringBuilder("Failed to perform taobao auth, ")
                a.n(t, builder)
            }
        }
    }
}
