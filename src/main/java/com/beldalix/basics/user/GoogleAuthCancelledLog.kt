/*
 * Supplies a fixed log message for when Google sign-in is cancelled.
 */
package com.beldalix.basics.user

internal object GoogleAuthCancelledLog : () -> String {

    override fun invoke(): String = "Google Login was cancelled by user."

}
