/*
 * Supplies log text naming the session id being marked expired.
 */
package com.beldalix.basics.user

internal class SessionExpiredMessage(private val sid: String) : () -> String {
    override fun invoke(): String {
        return "mark sid:$sid expired"
    }
}
