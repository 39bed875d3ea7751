package com.beldalix.basics.user

/**
 * The log message for a failed GoogleAuth.login. It is built only when invoke runs.
 */
internal class GoogleAuthLoginErrorLog(private val e: Throwable) : () -> String {

    override fun invoke(): String {
        // The prefix comes before the throwable's text in the result.
        return "GoogleAuth.login error, fallback to legacy google sign in service. ${e.message}"
    }

}
