/*
 * Supplies fixed log text stating that performAuth succeeded.
 */
package com.beldalix.basics.user

internal object PerformAuthSuccessMessage : () -> String {
    override fun invoke(): String {
        return "User.performAuth success"
    }
}
