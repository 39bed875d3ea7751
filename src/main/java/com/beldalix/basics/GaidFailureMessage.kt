/*
 * Builds a log text for a failed gaid lookup, appending the failure's stack trace.
 */
package com.beldalix.basics

internal class GaidFailureMessage(private val result: Result<*>) : () -> String {
    override fun invoke(): String {
        // For a successful result, exceptionOrNull is null, so the text ends with the word null.
        return "Cannot get gaid. ${result.exceptionOrNull()?.stackTraceToString()}"
    }
}
