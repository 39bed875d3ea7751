/*
 * Supplies fixed log text stating that performAuth failed.
 */
package com.beldalix.basics.user

internal object PerformAuthFailedMessage : () -> String {
    override fun invoke(): String {
        return "User.performAuth failed"
    }
}
