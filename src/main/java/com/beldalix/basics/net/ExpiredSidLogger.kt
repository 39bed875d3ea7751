/*
 * Lazily builds the log line for a login triggered by an expired session id.
 */
package com.beldalix.basics.net

internal class ExpiredSidLogger(private val expireSid: String?) : () -> String {
    override fun invoke(): String = "######|triggered login by expire sid: $expireSid"
}
