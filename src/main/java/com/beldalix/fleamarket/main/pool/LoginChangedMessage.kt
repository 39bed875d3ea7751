/*
 * Builds a log message, evaluated only when invoked, that names the new login status.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.ibasics.LoginStatus

class LoginChangedMessage(
    private val status: LoginStatus,
) : () -> String {
    override fun invoke(): String {
        return "Login changed:$status"
    }
}
