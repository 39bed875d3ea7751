/*
 * Writes the success flag into the given log map as "true" or "false" under the key success.
 */
package com.beldalix.basics.user

internal class LogoutSuccessLog(private val success: Boolean) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        utLog["success"] = success.toString()
    }
}
