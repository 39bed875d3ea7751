/*
 * Resends the message stored under an app id in the global message tree, branching on its content
 * type. Image messages retry their upload handles before sending again. Card and location messages
 * resend the payload kept in the cell's extras. A multi-image cell holding an AI handle is retried
 * through that handle instead. Missing cells, handles or extras return silently, and other types
 * are only logged.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.core.util.DebugLogger
import app.util.CodeUtils

suspend fun ChatModel.resendMsg(appMsgId: String, act: AppCompatActivity) {
    // An id with no entry in the tree ends the resend without any effect.
    val cell = GlobalMsgModel.msgTree[appMsgId] as MessageCell? ?: return
    val curExtra = cell.extras
    when (cell.messages.value?.content?.contentTypeEnum) {
        MsgContentTypeEnum.TEXT -> {
            GlobalMsgModel.sendMessageSimple(
                act,
                cell.messages.value!!,
                chatSessionId
            )
        }

        MsgContentTypeEnum.IMAGE -> {
            val handle =
                CodeUtils.getSingleImageHandle(cell)
                    ?: return
            //重新补发
            handle.retry(imageUploadComponent.asStep, act, null)
            sendImageMsgAction(cell.messages.value!!, act, handle)
        }

        MsgContentTypeEnum.MULTI_IMAGE -> {
            // The AI handle is checked first; when present it must also be a ChatModelAIPart, or
            // the cast throws.
            val aiHandle =
                curExtra.get("_ai_msg_process_handle_") as ChatHandler?
            if (aiHandle != null) {
                (aiHandle as ChatModelAIPart).retry(act)
            } else {
                val handles =
                    CodeUtils.getMultiImageHandles(cell)
                        ?: return
                //重新补发未完成的图片
                handles.filter {
                    // Images already in DoneState keep their upload, yet the full handle list,
                    // finished ones included, still goes to sendMultiImageMsg.
                    it.getState(imageUploadComponent.asStep) !is DoneState
                }.forEach {
                    it.retry(imageUploadComponent.asStep, act, null)
                }
                sendMultiImageMsg(cell.messages.value!!, act, handles)
            }
        }

        MsgContentTypeEnum.ITEM_CARD -> {
            val goods = curExtra.get("_goods_") as Goods?
                ?: return
            // Unlike the text and image branches, the card and location sends take the message
            // value as it is, without !!, so it may be null here.
            sendItemMsgAction(goods, cell.messages.value, act)
        }

        MsgContentTypeEnum.LOCATION -> {
            val loc = curExtra.get("_location_") as LocationDesc?
                ?: return
            sendLocationAction(cell.messages.value, act, loc)
        }

        MsgContentTypeEnum.EVENT_CARD -> {
            val event =
                curExtra.get("_event_") as Event?
                    ?: return
            sendEventMsgTask(cell.messages.value, act, event)
        }

        MsgContentTypeEnum.TRADE_CARD -> {
            val order =
                curExtra.get("_order_") as Order?
                    ?: return
            sendOrderMsg(order, cell.messages.value, act)
        }

        else -> DebugLogger.log("ChatModel", "resend not support")
    }
}
