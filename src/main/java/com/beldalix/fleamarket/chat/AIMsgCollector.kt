/*
 * Decides what each list of payloads means for the running job. A list made only of text parts
 * runs the runner and then cancels the job in jobRef. A list with any media or card part notifies
 * the task on the main dispatcher and then cancels that job. Anything else is only logged. The job
 * is read from jobRef at cancel time, and a null reference cancels nothing.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.multimedia.scaffold.CardPart
import com.beldalix.boost.multimedia.scaffold.MediaPart
import com.beldalix.boost.multimedia.scaffold.Payload
import com.beldalix.boost.multimedia.scaffold.TextPart
import com.beldalix.core.util.DebugLogger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AIMsgCollector(
    val runner: suspend () -> Unit,
    val jobRef: AtomicReference<Job?>,
    val msgSource: MessageCell,
    val task: ChatModelAIPart,
) : FlowCollector<List<Payload>> {
    override suspend fun emit(value: List<Payload>) {
        val list = value
        // An empty list counts as text-only, because all is true when there are no elements, so it
        // also runs the runner and cancels the job.
        if (list.all { it is TextPart }) {
            DebugLogger.log("ChatModelAIPart.exec", false) { "text only payloads" }
            runner()
            jobRef.get()?.cancel(null)
        } else {
            val hasMediaItem = list.any { it is MediaPart || it is CardPart }
            if (hasMediaItem) {
                DebugLogger.log("ChatModelAIPart.exec", false) { "media payload received" }
                withContext(Dispatchers.Main) {
                    task.onMediaReceived(msgSource)
                }
                jobRef.get()?.cancel(null)
            } else {
                DebugLogger.log("ChatModelAIPart.exec", false) { "ignored payloads: $value" }
            }
        }
    }
}
