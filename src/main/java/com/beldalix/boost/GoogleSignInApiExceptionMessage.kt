/*
 * Formats a Google sign-in ApiException as a log message of status code, status message and stack
 * trace.
 */
package com.beldalix.boost

import com.google.android.gms.common.api.ApiException

internal class GoogleSignInApiExceptionMessage(
    private val e: ApiException
) : () -> String {
    override fun invoke() =
        "Failed to get singed in account from intent. ApiException, statusCode: ${e.statusCode}, statusMessage: ${e.status.statusMessage}, ${e.stackTraceToString()}"
}
