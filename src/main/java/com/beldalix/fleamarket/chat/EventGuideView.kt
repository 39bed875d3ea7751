/*
 * Shows a white event card whenever the model's chat title is an Event, filling time, text and
 * location and hiding each row whose value is null. Close logs an eventCardCancel click and hides
 * the card; send logs eventCardSent, sends the event through the model and hides it. prepare must
 * be called with a context that is an AppCompatActivity.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R
import app.util.CodeUtils

class EventGuideView @JvmOverloads constructor(
    val ctx: Context,
    attr: AttributeSet? = null
): FrameLayout(ctx, attr, 0, 0), ChatActionListener {

    /**
     * Inflated into this frame on first access; the child lookups below go through it.
     */
    val view: View by lazy {
        inflate(ctx, R.layout.item_event_guide, this)
    }
    val send: View by lazy { view.findViewById(R.id.send) }
    val close: View by lazy { view.findViewById(R.id.close) }
    val time: IGFText by lazy { view.findViewById(R.id.time) }
    val title: IGFText by lazy { view.findViewById(R.id.title) }
    val location: IGFText by lazy { view.findViewById(R.id.location) }
    val locationZone: View by lazy { view.findViewById(R.id.location_zone) }

    init { setBackgroundColor(Color.WHITE) }

    override fun prepare(model: ChatModel, hub: ControllerHub) {
        model.chatTitle.observe(ctx as AppCompatActivity) {
            // Values that are not an Event leave the card as it is.
            val event = it as? Event ?: return@observe
            visibility = View.VISIBLE
            // Listeners are replaced on each new Event, so both buttons act on the latest one.
            close.setOnClickListener { clicked ->
                getPageTracker(this)?.utClick(context, "eventCardCancel") {
                    model.sessionId.value?.let { sessionId -> put("sessionId", sessionId) }
                    // The event id is logged under both itemId and eventId; sessionId only when
                    // set.
                    event.id?.toString()?.let { id ->
                        put("itemId", id)
                        put("eventId", id)
                    }
                }
                visibility = View.GONE
            }
            event.startTime?.let { startTime ->
                time.text = CodeUtils.formatDateTime(context, startTime)
                time.visibility = View.VISIBLE
            }?: kotlin.run { time.visibility = View.GONE }
            // The title row shows the event's content, not its title field.
            event.content?.let { content ->
                title.text = content
                title.visibility = View.VISIBLE
            } ?: kotlin.run { title.visibility = View.GONE }
            event.location?.let { location ->
                this.location.text = location
                locationZone.visibility = View.VISIBLE
            } ?: kotlin.run { locationZone.visibility = View.GONE }
            send.setOnClickListener { clicked ->
                getPageTracker(this)?.utClick(context, "eventCardSent") {
                    model.sessionId.value?.let { sessionId -> put("sessionId", sessionId) }
                    event.id?.toString()?.let { id ->
                        put("itemId", id)
                        put("eventId", id)
                    }
                }
                model.sendEventMsg(ctx as AppCompatActivity, event)
                visibility = View.GONE
            }
        }
    }
}
