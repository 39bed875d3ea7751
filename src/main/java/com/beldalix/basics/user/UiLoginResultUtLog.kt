/*
 * Fills a UT log map with a result label, chosen by the type of the login result, and with the
 * auth key.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.LoginCancelled
import com.beldalix.core.ibasics.LoginRejected
import com.beldalix.core.ibasics.LoginSuccess

/**
 * uiLogin 的 UT 日志：根据 [loginRlt] 的类型填 `result=` 字段，并把 [authKey] 写入 `key`。
 */
class UiLoginResultUtLog(
    private val loginRlt: FailureBase,
    private val authKey: String,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        // LoginCancelled is written as "aborted" and LoginRejected as "canceled". Any other result
        // type that is not LoginSuccess gives "failed".
        utLog["result"] = when {
            loginRlt is LoginSuccess -> "success"
            loginRlt is LoginCancelled -> "aborted"
            loginRlt is LoginRejected -> "canceled"
            else -> "failed"
        }
        utLog["key"] = authKey
    }
}
