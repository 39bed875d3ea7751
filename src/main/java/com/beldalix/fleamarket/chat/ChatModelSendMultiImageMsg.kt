/*
 * Builds a multi-image message, or reuses the one passed in, and mounts it as a cell in this
 * chat's session before any upload finishes. The send closure fills the image list from each
 * handle's sample and calls the simple send. The handles' upload step flows are combined, and a
 * ChatFlowCollector receives the combined labels together with the send closure and the cell.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageContentMultiImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Sends a multi-image message built from the given process [handles].
 *
 * 根据给定的处理 [handles] 发送多图消息。
 */
internal suspend fun ChatModel.sendMultiImageMsg(
    msg: MessageDO?,
    act: AppCompatActivity,
    handles: List<ProcessHandle>
) {
    // When msg is null, a new message gets a random UUID with the hyphens removed as its app id,
    // plus empty multi-image content; a supplied msg is reused as it is.
    val msgDO = msg ?: MessageDO().apply {
        this.appMsgId = UUID.randomUUID().toString().replace("-", "")
        this.content = MessageContent().apply {
            this.contentType = MsgContentTypeEnum.MULTI_IMAGE.contentTypeCode
            this.multiImage = MessageContentMultiImage()
        }
    }
    val key = "_multi_image_process_handles_"
    // This closure does not run here; it is passed to the collector below. Each call rebuilds
    // imageList from scratch, with one entry per handle in list order.
    val send: suspend () -> Unit = {
        msgDO.content!!.multiImage = msgDO.content?.multiImage ?: MessageContentMultiImage()
        msgDO.content!!.multiImage!!.imageList = ArrayList<MessageContentImage>().apply {
            for (handle in handles) {
                add(MessageContentImage().apply {
                    url = handle.itemSample?.format
                    // Height and width are asserted non-null, so a handle with no itemSample or no
                    // dimensions throws NullPointerException when send runs.
                    height = handle.itemSample?.height!!
                    width = handle.itemSample?.width!!
                })
            }
        }

        DebugLogger.log("ChatModel.sendImageMsg", false) {
            "id:"+msgDO.appMsgId+" go send"
        }
        GlobalMsgModel.sendMessageSimple(act, msgDO, this.chatSessionId)
    }
    // The handle list is stored on the cell's extras under the key above.
    val cell = GlobalMsgModel.mountMessage(act, msgDO, this.chatSessionId)
    cell.extras[key] = handles

    // The cell hook runs on the main dispatcher, after the handles are attached to the cell.
    withContext(Dispatchers.Main) {
        updateMultiImageCell(cell)
    }
    // Combine every handle's step flow and pass the latest labels, in handle order, to the collector.
    combine(handles.map { it.stepFlow(imageUploadComponent.asStep) }) { labelArr ->
        labelArr.toList()
    }.collect(ChatFlowCollector(1, send, cell))
}

/**
 * Main-thread hook run after the process handles are attached to [cell].
 *
 * 处理句柄挂到 [cell] 后在主线程执行。
 */
internal suspend fun updateMultiImageCell(cell: MessageCell?) {
}
