/*
 * Supplies the constant cancelAgentTask name as a no-argument function, which CancelLogger passes
 * to DebugLogger.log.
 */
package com.beldalix.fleamarket.agent

internal object CancelAgentTaskName : () -> String {
    override fun invoke(): String = "cancelAgentTask"
}
