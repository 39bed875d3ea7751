/*
 * Supplies the fixed log message recorded when a user logs out.
 */
package com.beldalix.basics.user

internal object InternalTestLogOutLog : () -> String {
    override fun invoke(): String = "User log out."
}
