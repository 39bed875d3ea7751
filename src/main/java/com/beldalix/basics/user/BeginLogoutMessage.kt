/*
 * Supplies the fixed log text that marks the start of a user logout.
 */
package com.beldalix.basics.user

internal object BeginLogoutMessage : () -> String {
    override fun invoke(): String {
        return "Begin logout user"
    }
}
