/*
 * Builds a failure log text from a throwable's message, so a null message appears as the word
 * null.
 */
package com.beldalix.basics

internal class ReportErrorMessage(private val t: Throwable) : () -> String {
    override fun invoke(): String {
        return StringBuilder("Failed to report device info, ").append(t.message).toString()
    }
}
