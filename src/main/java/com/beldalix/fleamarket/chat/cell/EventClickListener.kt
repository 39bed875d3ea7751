/*
 * Click listener for event cells that works inside the model's scope. In mode 0 it opens the
 * event's location URL. Any other mode opens the item detail route with eventId passed as itemId.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentEvent
import com.beldalix.boost.open2
import com.beldalix.boost.openUrl2
import com.beldalix.fleamarket.chat.ChatModel

class EventClickListener(
    val model: ChatModel,
    val holder: EventContentHolder,
    val data: MessageContentEvent,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                model.runInScope {
                    // A null locationUrl is passed on as an empty string.
                    openUrl2(holder.cellEnv.act, data.locationUrl ?: "")
                }
            }
            else -> {
                model.runInScope {
                    open2(holder.cellEnv.act, "marketapp://itemDetail", mapOf("itemId" to data.eventId.toString()))
                }
            }
        }
    }
}
