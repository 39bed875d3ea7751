/*
 * Supplies DiffUtil with item identity and content checks for two lists. Mode 0 matches MessageDO
 * items by appMsgId, and any other mode matches SessionDO items by sessionId. Contents count as
 * unchanged when the items are equal by equals().
 */
package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.DiffUtil
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.SessionDO

/**
 * 消息差异回调
 *
 * @param oldList 旧列表
 * @param newList 新列表
 * @param mode 0 比较消息，其他值比较会话
 */
class MessageDiffCallback(val oldList: List<*>, val newList: List<*>?, val mode: Int) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> oldList[oldItemPosition] == newList!![newItemPosition]
            else -> oldList[oldItemPosition] == newList!![newItemPosition]
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> {
                // The casts throw ClassCastException if the lists hold a different type than the
                // mode expects.
                val msg = oldList[oldItemPosition] as MessageDO
                val newMsg = newList!![newItemPosition] as MessageDO
                msg.appMsgId == newMsg.appMsgId
            }
            else -> {
                val session = oldList[oldItemPosition] as SessionDO
                val newSession = newList!![newItemPosition] as SessionDO
                session.sessionId == newSession.sessionId
            }
        }
    }

    override fun getNewListSize(): Int {
        return when (this.mode) {
            // In mode 0, a null new list counts as empty, so every old item is reported as
            // removed. In other modes, the !! throws instead.
            0 -> if (newList == null) 0 else newList.size
            else -> newList!!.size
        }
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

}
