/*
 * Fetches one page of notification-session digests starting at sortIndex, merges them into
 * rootNode through GlobalMsgModel.into, then refreshes messages of the first returned session. Any
 * failure is logged and sets a flag on the main thread: aggregated for the first page (sortIndex
 * 0), pending for later pages. The finally block clears refreshing for the first page or dirty for
 * later ones.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun fetchNotificationListBlock(ctx: Context, sortIndex: Long, count: Int, rootNode: MsgAggregation) {
    try {
        DebugLogger.log("GlobalMsgModel.fetchNotificationList", false) {
            "Begin fetching notification list, sortIndex:${sortIndex}"
        }
        val vo = MsgNetwork.fetchDigestList(
            ctx,
            listOf(
                MsgConstants.SessionType.Notification
            ),
            sortIndex = sortIndex,
            count = count,
        )

        GlobalMsgModel.into(vo, rootNode, true)

        DebugLogger.log("GlobalMsgModel.fetchNotificationList", false) {
            "Fetching notification list done! sortIndex:${sortIndex} done"
        }

        // Only the first digest's session is refreshed; a null or empty list skips this step.
        vo.digestList?.firstOrNull()?.sessionId?.let { sessionId ->
            DebugLogger.log("GlobalMsgModel.fetchNotificationList", false) {
                "Loading message for notification sessionId: ${sessionId}"
            }
            GlobalMsgModel.refreshMessage(sessionId, false, ctx)
            DebugLogger.log("GlobalMsgModel.fetchNotificationList", false) {
                "Loading message for notification sessionId: ${sessionId} done!"
            }
        }
    } catch (ex: Throwable) {
        DebugLogger.log(
            "GlobalMsgModel.fetchNotificationList", false
        ) { "sortIndex:${sortIndex} error:\n${ex.stackTraceToString()}" }
        // Flag writes run on the Main dispatcher; sortIndex 0 marks the first page.
        withContext(Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.aggregated.value = true
            } else {
                rootNode.pending.value = true
            }
        }
    } finally {
        // NonCancellable lets this reset run even if the calling coroutine was cancelled, so the
        // flag does not stay set.
        withContext(NonCancellable + Dispatchers.Main) {
            if (sortIndex == 0L) {
                rootNode.refreshing.value = false
            } else {
                rootNode.dirty.value = false
            }
        }
    }
}
