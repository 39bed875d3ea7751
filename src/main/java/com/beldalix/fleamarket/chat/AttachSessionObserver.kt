/*
 * Prepares a chat message list before it reaches the adapter. It first clears every message's cell
 * label, then groups the messages that have a send time into runs in list order and writes a label
 * on the earliest message of each run. The label's format depends on whether that time falls
 * today, yesterday, earlier this year or in another year, all judged against one clock reading.
 * The list is handed to the adapter only after all labels are written.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.icu.util.Calendar
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.core.util.DebugLogger
import java.text.Format
import java.util.Locale

/**
 * Labels live on cells in the global message tree, not on the MessageDO objects.
 */
internal class AttachSessionObserver(private val adapter: ChatMessageAdapter) : (List<MessageDO>) -> Unit {
    override fun invoke(list: List<MessageDO>) {
        DebugLogger.log("IGF-Chat.submitList", false) {
            "list size:${list.size}"
        }
        val ctx: Context = adapter.activity
        // The cell is found by appMsgId, which must be non-null or the !! throws. A missing cell
        // is skipped, and a null timestamp writes an empty string.
        fun markRenderTimestamp(msg: MessageDO, timestamp: String?) {
            val cell: MessageCell? = GlobalMsgModel.msgTree.getNodeById(msg.appMsgId!!) as MessageCell?
            DebugLogger.log("IGF-Chat.markRenderTimestamp", false) {
                "cell:${cell?.hashCode()} msg:${msg.appMsgId} timestamp:$timestamp"
            }
            cell?.events?.value = timestamp ?: ""
        }

        // Read once so that every day comparison below uses the same reference moment.
        val now: Long = System.currentTimeMillis()
        val sendTimeList: ArrayList<MessageDO> = arrayListOf()
        list.forEach {
            // Clearing every label first means a message that no longer starts a group loses its
            // old label. Messages with no send time keep only this empty label.
            markRenderTimestamp(it, null)
            if (it.sendTime != null) sendTimeList.add(it)
        }
        // Messages sent within five minutes of the previous one share a group
        val separated: MutableList<MutableList<MessageDO>> = arrayListOf()
        var group: MutableList<MessageDO> = mutableListOf()
        for (i: Int in sendTimeList.indices) {
            if (group.isEmpty()) group.add(sendTimeList[i])
            else {
                // Each message is compared with the group's last message, not its first, so a
                // group can span more than five minutes: 10:00, 10:04 and 10:08 form one group.
                if (sendTimeList[i].sendTime!! <= group.last().sendTime!! + 1000 * 60 * 5) {
                    group.add(sendTimeList[i])
                } else {
                    separated.add(group)
                    group = mutableListOf(sendTimeList[i])
                }
            }
            // Adds the final open group. With no timed messages the loop never runs, so separated
            // stays empty.
            if (i == sendTimeList.size - 1) {
                separated.add(group)
            }
        }
        // Only the earliest message of each group shows a timestamp
        for (timestamps: MutableList<MessageDO> in separated) {
            // minByOrNull picks the earliest time even if the group is out of order. On ties, the
            // first message in the list wins.
            val min: MessageDO = timestamps.minByOrNull { it.sendTime!! } ?: continue
            // These use the default locale and the default time zone.
            val hm: Format = SimpleDateFormat("HH:mm", Locale.getDefault())
            val md: Format = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
            val ymd: Format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            if (min.sendTime!!.run {
                    val one: Calendar = Calendar.getInstance().apply {
                        timeInMillis = this@run
                    }
                    val two: Calendar = Calendar.getInstance().apply {
                        timeInMillis = now
                    }
                    // Same day means the same YEAR and DAY_OF_YEAR.
                    one[Calendar.YEAR] == two[Calendar.YEAR] && one[Calendar.DAY_OF_YEAR] == two[Calendar.DAY_OF_YEAR]
                }) {
                markRenderTimestamp(min, hm.format(min.sendTime!!))
            } else if (min.sendTime!!.run {
                    val one: Calendar = Calendar.getInstance().apply {
                        timeInMillis = this@run
                    }
                    val two: Calendar = Calendar.getInstance().apply {
                        timeInMillis = now
                        // Stepping back a day crosses month and year boundaries: on January 1 this
                        // gives December 31 of the previous year.
                        add(Calendar.DAY_OF_MONTH, -1)
                    }
                    one[Calendar.YEAR] == two[Calendar.YEAR] && one[Calendar.DAY_OF_YEAR] == two[Calendar.DAY_OF_YEAR]
                }) {
                // Example: a time of 21:30 yesterday gives the localized yesterday word followed
                // by " 21:30".
                markRenderTimestamp(min, ctx.getString(R.string.igf_chat_time_yesterday) + " " + hm.format(min.sendTime!!))
            } else if (min.sendTime!!.run {
                    val one: Calendar = Calendar.getInstance().apply {
                        timeInMillis = this@run
                    }
                    val two: Calendar = Calendar.getInstance().apply {
                        timeInMillis = now
                    }
                    one[Calendar.YEAR] == two[Calendar.YEAR]
                }) {
                // Same year but older than yesterday, for example "03-14 09:05".
                markRenderTimestamp(min, md.format(min.sendTime!!))
            } else {
                markRenderTimestamp(min, ymd.format(min.sendTime!!))
            }
        }
        adapter.submitList(list)
    }
}
