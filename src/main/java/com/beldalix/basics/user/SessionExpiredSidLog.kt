/*
 * Stores the expired session id in the given log map under the key sid.
 */
package com.beldalix.basics.user

internal class SessionExpiredSidLog(private val sid: String) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        utLog["sid"] = sid
    }
}
