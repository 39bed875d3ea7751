package com.beldalix.boost.msg

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * One message in the message tree, under its session; the node id is the message's appMsgId.
 * Setting its message rebuilds the session's message list.
 */
class MessageCell(appMsgId: String) : MsgSessionBase(appMsgId, null) {

    /** The message. */
    val messages: MutableLiveData<MessageDO> = BubblingLiveData(this)

    /** SessionOpenedEvent while sending, ErrorResult when the send failed, null once sent or received. */
    val status: MutableLiveData<SessionEvent?> = MutableLiveData()

    /** The time label the chat shows above the message ("" for none). */
    val events: MutableLiveData<String> = MutableLiveData()

    /** What the sender keeps with the message ("_goods_", "_order_", "_location_", "_event_", handles). */
    val extras: MutableMap<String, Any?> get() = messageCache

    /** The message came from the server (a push or a sync): it is no longer pending here. */
    fun receiveMessage(context: Context, msg: MessageDO) {
        status.value = null
    }
}
