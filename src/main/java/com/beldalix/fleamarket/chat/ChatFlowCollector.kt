/*
 * Handles values emitted by a flow, using kind to choose how `value` and `arg` are read, so the
 * caller must pair them. With kind 1, the emission is a list of upload states. Any title or
 * subtitle item marks the `arg` message cell as revoked. Other non-done items are logged as
 * progress. If no non-done item remains, the suspend function held in `value` is invoked. With any
 * other kind, the emission is a MessageDO: when its session matches the ChatModel's current
 * session, the notification permission guide is shown for the `arg` activity.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector shared by two flows; [kind] selects how an emitted value is handled (the AI
 * list's kind 0 stands in ControllerRefreshJob, which collects it).
 */
class ChatFlowCollector(
    val kind: Int,
    val value: Any,
    val arg: Any?,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (kind) {
            1 -> {
                val list = value as List<LabelBase>
                // For example, [DoneState, DoneState] gives false and takes the success branch,
                // while [DoneState, TitleText] gives true.
                val hasRealMsg = list.isNotEmpty() && list.any { it !is DoneState }
                if (hasRealMsg) {
                    for (msg in list) {
                        if (msg is SubtitleText || msg is TitleText) {
                            DebugLogger.log("ChatModel.sendMultiImageMsg", false, UPLOAD_FAILED_TXT)
                            // Revoking the cell changes the UI, so it runs on Main. Returning here
                            // stops at the first failing item, so no progress line is logged.
                            withContext(Dispatchers.Main) { markCellRevoked(arg as MessageCell) }
                            return
                        }
                    }
                    DebugLogger.log("ChatModel.sendMultiImageMsg", false, UPLOAD_PROGRESS_TXT(list))
                } else {
                    // Empty list or only DoneState items: fall back to the given send function
                    DebugLogger.log("ChatModel.sendMultiImageMsg", false, UPLOAD_SUCCESS_TXT)
                    (this.value as suspend () -> Unit)()
                }
            }
            else -> {
                // Sessions are compared as strings. A null sessionId on the message matches only
                // when the model's session value is also null.
                val isMyMessage = (value as MessageDO).sessionId?.toString() ==
                        (this.value as ChatModel).sessionId.value
                if (isMyMessage) (this.value as ChatModel).showNotificationPermissionGuide(this.arg as AppCompatActivity)
            }
        }
    }
}
