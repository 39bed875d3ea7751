/*
 * Singleton lambda returning the fixed logout log text.
 */
package com.beldalix.basics.net

internal object MtopLogoutLogger : () -> String {
    override fun invoke(): String = "Mtop Logout"
}
