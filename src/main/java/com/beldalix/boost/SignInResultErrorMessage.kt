/*
 * Lazily formats a result code and a throwable's stack trace as log text.
 */
package com.beldalix.boost

internal class SignInResultErrorMessage(
    private val resultCode: Int,
    private val e: Throwable
) : () -> String {
    override fun invoke() =
        "Failed to get singed in account from intent. resultCode: $resultCode, ${e.stackTraceToString()}"
}
