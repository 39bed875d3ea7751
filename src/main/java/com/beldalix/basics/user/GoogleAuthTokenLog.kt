package com.beldalix.basics.user

import credential.TokenCredential

/**
 * The token is logged through TokenCredential's toString, not through JSON.
 */
internal class GoogleAuthTokenLog(private val tokenCredential: TokenCredential) : () -> String {

    override fun invoke(): String = "GoogleAuth.login, token:${tokenCredential}"

}
