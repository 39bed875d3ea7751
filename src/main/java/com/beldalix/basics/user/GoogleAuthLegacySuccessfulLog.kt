/*
 * Fixed message stating that a legacy response must be successful at this point.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacySuccessfulLog : () -> String {

    override fun invoke(): String = "response must be successful here."

}
