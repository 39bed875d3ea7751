/*
 * Collects the upload handle's step flow for the image upload component's step into an
 * ImageMsgCollector. The collector is given the send callback, the job reference, the message and
 * the cell.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReference

/**
 * 收集图片上传的步骤状态，并交由 ImageMsgCollector 处理
 */
internal suspend fun ChatModel.sendImageMsgStep(
    handle: ProcessHandle,
    send: suspend () -> Unit,
    jobRef: AtomicReference<Job?>,
    msgDO: MessageDO,
    cell: MessageCell
) {
    // collect suspends until the flow completes.
    handle.stepFlow(imageUploadComponent.asStep)
        .collect(ImageMsgCollector(send, jobRef, msgDO, cell))
}
