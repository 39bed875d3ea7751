/*
 * Builds a log line that tags a SyncData by hash code and shows its cursor beside the model's
 * current and target cursors.
 */
package com.beldalix.boost.msg

private class AccsCursorLog(
    private val syncData: SyncData,
    private val newCursor: Long,
) : () -> String {
    override fun invoke(): String {
        return "Id:${syncData.hashCode()} dataCursor:${newCursor} currentCursor:${GlobalMsgModel.syncCursor.get()} targetCursor:${GlobalMsgModel.latestCursor.get()}"
    }
}
