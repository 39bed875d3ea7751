/*
 * Routes each result from a chat flow by its kind. Text payloads pass straight to the upstream
 * collector. A response wrapper, an empty result or an error each call the matching task callback
 * through the model's runOnUI, passing the same message cell. Each branch logs under the same tag
 * first. A result that fits no branch is dropped without a log line.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageCell
import com.beldalix.core.ibasics.EmptyResult
import com.beldalix.core.ibasics.ErrorResult
import com.beldalix.core.ibasics.ResponseWrapper
import com.beldalix.core.ibasics.ResultBase
import com.beldalix.core.ibasics.TextPayload
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

class AIEventFilter(
    val upstream: FlowCollector<ResultBase>,
    val task: ChatModelAIPart,
    val msgSource: MessageCell
) : FlowCollector<ResultBase> {
    override suspend fun emit(value: ResultBase) {
        when (val r = value) {
            is ResponseWrapper -> {
                DebugLogger.log("ChatModelAIPart.exec", false) { "response: $r" }
                task.model.runOnUI {
                    task.onResponse(msgSource)
                }
            }

            is TextPayload -> {
                DebugLogger.log("ChatModelAIPart.exec", false) { "payload: $r" }
                // Only text is forwarded, so the upstream collector never sees the end or error
                // signals; those reach the task instead.
                upstream.emit(r)
            }

            is EmptyResult -> {
                DebugLogger.log("ChatModelAIPart.exec", false) { "empty result" }
                task.model.runOnUI {
                    task.onComplete(msgSource)
                }
            }

            is ErrorResult -> {
                DebugLogger.log("ChatModelAIPart.exec", false) { "error: $r" }
                task.model.runOnUI {
                    task.onError(msgSource)
                }
            }
        }
    }
}
