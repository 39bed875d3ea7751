/*
 * Supplies fixed log text saying loginWithStateCheck set LoggingIn and started.
 */
package com.beldalix.basics.user

internal object LoginStateCheckStartMessage : () -> String {
    override fun invoke(): String = "User.loginWithStateCheck set LoggingIn and start"
}
