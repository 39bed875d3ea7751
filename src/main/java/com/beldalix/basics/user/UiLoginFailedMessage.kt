/*
 * Supplies the fixed uiLogin log line for a failed login application.
 */
package com.beldalix.basics.user

/**
 * uiLogin 申请登录失败时的诊断日志。
 */
object UiLoginFailedMessage : () -> String {
    override fun invoke(): String = "User.uiLogin, apply login failed"
}
