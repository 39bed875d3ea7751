/*
 * Fixed message for a legacy Google sign-in that reported failure.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacyFailedLog : () -> String {

    override fun invoke(): String = "Legacy google sign in service was failed."

}
