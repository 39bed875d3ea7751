/*
 * Sends one image message. Unless a message is passed in, it builds an image body from the
 * handle's sample, then mounts the message in the chat session and keeps the handle on the cell.
 * It sets the cell status to a new SessionOpenedEvent on the main thread, then launches a job that
 * runs the send step. The job's own reference reaches that step through taskRef, which is filled
 * only after runInScope returns the job.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.SessionOpenedEvent
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

// -----------------------------------------------------------------------------
//  参考发消息动作
//  是进行某些准备后，调用公共函数尝试发送消息体对象。

/**
 * 发送单图
 */
suspend fun ChatModel.sendImageMsgAction(msg: MessageDO?, act: AppCompatActivity, handle: ProcessHandle) {

    // 先创建消息体对象
    val mdo = msg ?: MessageDO().apply {
        // With the dashes removed, the random UUID becomes a 32-character hex id.
        appMsgId = UUID.randomUUID().toString().replace("-", "")
        content = MessageContent().apply {
            contentType = MsgContentTypeEnum.IMAGE.contentTypeCode
            image = MessageContentImage().apply {
                type = 0
                width = handle.itemSample?.width ?: 0
                height = handle.itemSample?.height ?: 0
                // Falls back to the uri string when format is null; if the sample or both fields
                // are missing, url stays null.
                url = handle.itemSample?.format ?: handle.itemSample?.uri?.toString() // 取不到时使用 uri
            }
        }
    }

    // 发送动作，传给后面的任务
    val send: suspend () -> Unit = { sendImageMsgSend(mdo, act, handle) }

    // 挂载消息，参数依次为 Activity、消息体、会话 ID
    val cell = GlobalMsgModel.mountMessage(act, mdo, chatSessionId)
    cell.messageCache["_single_image_process_handle_"] = handle
    val sendEvent = withContext(Dispatchers.Main) {
        SessionOpenedEvent().also { cell.status.value = it }
    } ?: return

    // 任务持有自身的引用
    val taskRef = AtomicReference<Job?>()
    // The step gets the send lambda, not a direct send, so it decides when the upload-then-send
    // happens.
    taskRef.set(runInScope {
        sendImageMsgStep(handle, send, taskRef, mdo, cell)
    })
}
