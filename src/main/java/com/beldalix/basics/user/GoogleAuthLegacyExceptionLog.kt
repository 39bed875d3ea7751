package com.beldalix.basics.user

/**
 * The log message for an unexpected exception from the legacy sign-in service.
 */
internal class GoogleAuthLegacyExceptionLog(private val t: Throwable) : () -> String {

    override fun invoke(): String {
        // The prefix comes before the throwable's text in the result.
        return "Failed to login with legacy google sign in service. unknown exception occurred. ${t.message}"
    }

}
