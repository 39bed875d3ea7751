package com.beldalix.basics.user

/**
 * The log message for a failed GoogleAuth.login. It is built only when invoke runs.
 */
internal class GoogleAuthLoginErrorLog(private val e: Throwable) : () -> String {

    override fun invoke(): String {
        // This prefix comes before the throwable's text in the result.
        val builder = StringBuilder("GoogleAuth.login error, fallback to legacy google sign in service. ")
        // builds the log message from the prefix and the throwable
        return com.google.android.material.appbar.a.n(e, builder)
    }

}
