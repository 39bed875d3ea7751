/*
 * Log text noting a sync triggered by the SyncData with this hash-code Id.
 */
package com.beldalix.boost.msg

private class TriggerSyncLog(
    private val syncData: SyncData
) : () -> String {
    override fun invoke(): String {
        return "trigger sync by Id:${syncData.hashCode()}"
    }
}
