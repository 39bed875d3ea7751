/*
 * Builds and binds the view for an event message inside a chat cell. createContent inflates the
 * layout and looks up the child views. It must run before bindData, which otherwise touches
 * uninitialised lateinit fields and throws. bindData shows or hides the time, title and location
 * from the event's nullable fields. It also attaches EventClickListener instances, each tagged
 * with a numeric code.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentEvent
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import app.util.CodeUtils

class EventContentHolder(
    val cellEnv: CellInfo,
) : CellInfoProvider {

    /** 内容根容器 */
    lateinit var contentView: IGFLinearLayout
    lateinit var time: IGFText
    lateinit var title: IGFText
    lateinit var locationZone: View
    lateinit var location: IGFText
    override fun getCellInfo(): CellInfo = cellEnv

    fun bindData(
        model: ChatModel,
        data: MessageContentEvent,
    ) {
        data.eventTime?.let { eventTime ->
            time.text = CodeUtils.formatDateTime(cellEnv.act, eventTime.toLong())
            time.visibility = View.VISIBLE
        } ?: let {
            time.visibility = View.GONE
        }
        data.content?.let { content ->
            title.text = content
            title.visibility = View.VISIBLE
        } ?: let {
            title.visibility = View.GONE
        }
        data.location?.let {
            location.text = it
            locationZone.visibility = View.VISIBLE
            // Without a location URL the zone stays visible, but its listener is removed and it is
            // made non-clickable. This way a reused holder keeps no handler from an earlier bind.
            if (!data.locationUrl.isNullOrEmpty()) {
                locationZone.setOnClickListener(EventClickListener(model, this, data, 0))
            } else {
                locationZone.setOnClickListener(null)
                locationZone.isClickable = false
            }
        } ?: let {
            locationZone.visibility = View.GONE
        }
        // Taps on the whole content use code 1; location taps use code 0.
        contentView.setOnClickListener(EventClickListener(model, this, data, 1))
    }

    fun createContent(): View {
        contentView = View.inflate(
            cellEnv.act,
            R.layout.item_chat_content_event,
            null,
        ) as IGFLinearLayout
        // Gives this holder to ContentWidthSyncAction as the layout's afterLayout callback.
        contentView.afterLayout = ContentWidthSyncAction(this)
        time = contentView.findViewById(R.id.item_chat_content_event_time)
        title = contentView.findViewById(R.id.item_chat_content_event_title)
        location = contentView.findViewById(R.id.item_chat_content_event_location)
        locationZone = contentView.findViewById(R.id.item_chat_content_event_location_zone)
        return contentView
    }
}
