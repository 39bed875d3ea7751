/*
 * Fixed message saying a response's account should not have been null.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacyAccountNotNullLog : () -> String {

    override fun invoke(): String = "response.account should not be null here!"

}
