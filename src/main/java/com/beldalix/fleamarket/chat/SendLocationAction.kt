/*
 * Sends a location message. Unless a message is passed in, it copies the location fields into a
 * location body, mounts the message in the chat session, caches the LocationDesc on the cell, and
 * sends it with the plain send call.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentLocation
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum

/**
 * 发送位置消息
 */
suspend fun ChatModel.sendLocationAction(
    msg: MessageDO?,
    act: AppCompatActivity,
    locationDesc: LocationDesc,
) {

    // 先创建消息体对象
    val mdo = msg ?: MessageDO().apply {
        content = MessageContent().apply {
            contentType = MsgContentTypeEnum.LOCATION.contentTypeCode
            location = MessageContentLocation().apply {
                // The safe call keeps a null coordinate as null rather than the string "null".
                longitude = locationDesc.longitude?.toString()
                latitude = locationDesc.latitude?.toString()
                placeId = locationDesc.placeId
                placeName = locationDesc.placeName
                areaName = locationDesc.areaName
            }
        }
    }

    // 挂载消息并缓存位置
    val cell = GlobalMsgModel.mountMessage(act, mdo, chatSessionId)
    cell.messageCache["_location_"] = locationDesc

    // 发送消息
    GlobalMsgModel.sendMessageSimple(act, mdo, chatSessionId)
}
