/*
 * Supplies the log message for the delayed head refresh in refreshAfterSetupTask, naming the
 * pool's id and name.
 */
package com.beldalix.fleamarket.main.pool

internal class SetupTaskHeadRefreshLog(private val currentPool: PoolSummary) :
    () -> String {
    override fun invoke(): String = buildString {
        append("Refreshing pool head for setup task completed: ")
        append(currentPool.poolId)
        append(' ')
        append(currentPool.name)
        append(" after 5 secs.")
    }
}
