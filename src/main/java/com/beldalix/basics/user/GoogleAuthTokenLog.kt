/*
 * Formats the Google ID token credential into a log line through its own toString.
 */
package com.beldalix.basics.user

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

internal class GoogleAuthTokenLog(private val tokenCredential: GoogleIdTokenCredential) : () -> String {

    override fun invoke(): String = "GoogleAuth.login, token:${tokenCredential}"

}
