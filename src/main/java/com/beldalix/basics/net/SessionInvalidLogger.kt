/*
 * Lazily builds the log line for a session marked invalid, with the bundle's text or null.
 */
package com.beldalix.basics.net

import android.os.Bundle

internal class SessionInvalidLogger(private val bundle: Bundle?) : () -> String {
    override fun invoke(): String = "@@@@@@|setSessionInvalid bundle:${bundle?.toString()}"
}
