/*
 * Log-text supplier that formats the given login status only when invoked.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.LoginStatus

internal class LoginStatusLog(private val loginStatus: LoginStatus) : () -> String {

    override fun invoke(): String {
        return "loginStatus:$loginStatus"
    }
}
