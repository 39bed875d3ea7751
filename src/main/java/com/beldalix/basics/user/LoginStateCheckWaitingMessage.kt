/*
 * Supplies fixed log text saying loginWithStateCheck is waiting.
 */
package com.beldalix.basics.user

internal object LoginStateCheckWaitingMessage : () -> String {
    override fun invoke(): String = "User.loginWithStateCheck waiting"
}
