/*
 * Builds, only when invoked, the message followed by the throwable's full stack trace and a crash
 * notice, each on its own line.
 */
package com.beldalix.core.util

internal class EasyCoroutineScopeUncaughtMessage(
    private val message: String,
    private val throwable: Throwable,
) : () -> String {
    override fun invoke(): String = message +
            "\n" + "Uncaught exception stack: ${throwable.stackTraceToString()}" +
            "\nNow crashing APP!"
}
