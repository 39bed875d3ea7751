/*
 * Builds the uiLogin diagnostic log line that carries the given auth key.
 */
package com.beldalix.basics.user

/**
 * uiLogin 的诊断日志，附带 [authKey]。
 */
class UiLoginCodeMessage(private val authKey: String) : () -> String {
    override fun invoke(): String = "User.uiLogin, code:$authKey"
}
