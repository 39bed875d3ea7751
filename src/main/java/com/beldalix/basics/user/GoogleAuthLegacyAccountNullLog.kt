/*
 * Fixed message for a legacy sign-in response that has no account.
 */
package com.beldalix.basics.user

internal object GoogleAuthLegacyAccountNullLog : () -> String {

    override fun invoke(): String = "response.account from legacy google sign in service is null. give up."

}
