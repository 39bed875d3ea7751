/*
 * Supplies fixed log text reporting that loginWithStateCheck found the user already logged in.
 */
package com.beldalix.basics.user

internal object LoginStateCheckAlreadyLoginMessage : () -> String {
    override fun invoke(): String = "User.loginWithStateCheck already login"
}
