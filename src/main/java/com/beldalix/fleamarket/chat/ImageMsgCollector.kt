/*
 * Handles the upload state labels for one image message. On DoneState it runs the supplied block.
 * On SubtitleText or TitleText it marks the sender cell revoked on the main dispatcher. After
 * either of those it cancels the job held in jobRef. RetryState only logs progress, and any other
 * label is ignored, so those leave the job untouched.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.core.util.DebugLogger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ImageMsgCollector(
    private val block: suspend () -> Unit,
    private val jobRef: AtomicReference<Job?>,
    private val message: MessageDO,
    private val sender: MessageCell,
) : FlowCollector<LabelBase> {

    override suspend fun emit(value: LabelBase) {
        when (value) {
            is DoneState -> {
                DebugLogger.d("ChatModel.sendImageMsg", false, UploadSuccessMessage(message))
                block()
            }
            is SubtitleText, is TitleText -> {
                DebugLogger.d("ChatModel.sendImageMsg", false, UploadFailedMessage(message))
                // Switches to the main dispatcher only for markCellRevoked, then resumes here so
                // the cancel below still runs.
                withContext(Dispatchers.Main) { markCellRevoked(sender) }
            }
            is RetryState -> {
                DebugLogger.d("ChatModel.sendImageMsg", false, UploadProgressMessage(message, value))
                // Returning early skips the cancel, so progress updates keep the job alive.
                return
            }
            else -> {
                return
            }
        }

        // Reached only from the done and title/subtitle branches; if jobRef holds null nothing is
        // cancelled.
        jobRef.get()?.cancel()
    }

}
