/*
 * Builds the failure log line only when invoked, naming the action, its start time, the raw
 * parameters and the throwable's message.
 */
package com.beldalix.boost.web.plugin

internal class ExecuteFailureMessage(
    private val action: String,
    private val startTime: Long,
    private val params: String?,
    private val t: Throwable,
) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("Failed to execute plugin: ").append(action).append('<')
            .append(startTime).append(">, param: ").append(params).append(", stack: ")
        return builder.append(t.message).toString()
    }
}
