package com.beldalix.basics.user

/**
 * The log message for an unexpected exception from the legacy sign-in service.
 */
internal class GoogleAuthLegacyExceptionLog(private val t: Throwable) : () -> String {

    override fun invoke(): String {
        // This prefix comes before the throwable's text in the result.
        val builder = StringBuilder("Failed to login with legacy google sign in service. unknown exception occurred. ")
        // builds the log message from the prefix and the throwable
        return com.google.android.material.appbar.a.n(t, builder)
    }

}
