/*
 * Fixed message for an unknown exception during legacy Google sign-in.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacyUnknownErrorLog : () -> String {

    override fun invoke(): String = "Legacy google sign in service has unknown exception occurred during sign-in process."

}
