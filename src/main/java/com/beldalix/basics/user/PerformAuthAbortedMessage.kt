/*
 * Supplies fixed log text stating that performAuth was aborted.
 */
package com.beldalix.basics.user

internal object PerformAuthAbortedMessage : () -> String {
    override fun invoke(): String {
        return "User.performAuth aborted"
    }
}
