/*
 * Log text for an insert attempt of the SyncData with this hash-code Id.
 */
package com.beldalix.boost.msg

private class TryInsertLog(
    private val syncData: SyncData
) : () -> String {
    override fun invoke(): String {
        return "try insert Id:${syncData.hashCode()}"
    }
}
