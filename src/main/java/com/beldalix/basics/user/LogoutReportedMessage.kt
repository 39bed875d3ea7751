/*
 * Supplies fixed log text confirming that the logout event was reported.
 */
package com.beldalix.basics.user

internal object LogoutReportedMessage : () -> String {
    override fun invoke(): String {
        return "User logout event reported."
    }
}
