/*
 * Fixed message for when the legacy sign-in service returned no response.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacyNullResponseLog : () -> String {

    override fun invoke(): String = "Legacy google sign in service was returning a null response. ignore it."

}
