/*
 * Supplies the fixed log text announcing a forced refresh of login status.
 */
package com.beldalix.basics.user

internal object ForceRefreshLoginStatusMessage : () -> String {
    override fun invoke(): String = "force refresh login status"
}
