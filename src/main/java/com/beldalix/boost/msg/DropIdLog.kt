/*
 * Log text for dropping a SyncData, keyed by its hash-code Id.
 */
package com.beldalix.boost.msg

private class DropIdLog(
    private val syncData: SyncData
) : () -> String {
    override fun invoke(): String {
        return "drop Id:${syncData.hashCode()}"
    }
}
