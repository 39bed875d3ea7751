/*
 * Supplies the fixed log text stating that the login info was cleared.
 */
package com.beldalix.basics.user

internal object LoginInfoClearedMessage : () -> String {
    override fun invoke(): String {
        return "LoginInfo cleared."
    }
}
