/*
 * Singleton log-text supplier that always returns a fixed "enter prepare" message.
 */
package com.beldalix.boost.msg

internal object EnterPrepareLog: () -> String {

    override fun invoke(): String {
        return "enter prepare"
    }
}
