/*
 * Fixed message for a cancelled legacy Google sign-in attempt.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacyCancelledLog : () -> String {

    override fun invoke(): String = "User was cancelled legacy google sign in service."

}
