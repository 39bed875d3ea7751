/*
 * Shows a dismissible card for an order taken from the chat model. Each time chatTitle emits an
 * Order, the card fills its image, description, price and optional status line. It then becomes
 * visible and rebinds its close and send buttons to that order. Both buttons log a tracking click
 * with the session and order IDs and then hide the card. Send also asks the model to send the
 * order as a chat message.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.multimedia.image.loadSmall
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.setLocalizedText
import coil.transform.RoundedCornersTransformation

class OrderGuideView @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null) :
    FrameLayout(ctx, attrs, 0, 0), ChatActionListener {
    /**
     * Inflates the layout into this frame on first access. Every child lookup below goes through
     * it, so the layout is inflated only once.
     */
    val view by lazy {
        val view = View.inflate(ctx, R.layout.order_guide_view, this)
        return@lazy view
    }
    val send by lazy {
        view.findViewById<View>(R.id.order_guide_send)
    }
    val close by lazy {
        view.findViewById<View>(R.id.order_guide_close)
    }
    val icon by lazy {
        view.findViewById<ImageView>(R.id.order_guide_icon)
    }
    val desc by lazy {
        view.findViewById<IGFText>(R.id.order_guide_desc)
    }
    val price by lazy {
        view.findViewById<IGFText>(R.id.order_guide_price)
    }
    val gap by lazy {
        view.findViewById<View>(R.id.order_guide_gap)
    }
    val condition by lazy {
        view.findViewById<IGFText>(R.id.order_guide_condition)
    }

    override fun prepare(model: ChatModel, hub: ControllerHub) {
        // The context must be an AppCompatActivity, because it serves as the lifecycle owner here.
        // Emitted values that are not Orders are ignored and leave the card unchanged.
        model.chatTitle.observe(ctx as AppCompatActivity) { from ->
            val order = from as? Order ?: return@observe
            icon.loadSmall(order.itemMainPic) {
                placeholder(R.drawable.item_1)
                error(R.drawable.item_0)
                // 8dp corner radius
                val displayMetrics = ctx.resources.displayMetrics
                // Converts 8 dp to pixels. For example, at 480 dpi the radius is 480 / 160 × 8 =
                // 24 px.
                transformations(RoundedCornersTransformation(displayMetrics.densityDpi.toFloat() / 160 * 8.0f))
            }
            // Joins the title and the description, removing a leading copy of the title from the
            // description. For example, title "Lamp" with description "Lamp, brass" gives "Lamp,
            // brass". Newlines and tabs are then removed and the ends trimmed.
            desc.text = "${order.itemTitle ?: ""}${order.itemDesc?.removePrefix(order.itemTitle ?: "") ?: ""}"
                .replace("\n", "").replace("\t", "").trim()
            price.text = order.displayPrice ?: ""
            // The order status title is preferred over the plain title. The gap and condition row
            // appear only when one of them exists.
            val title = order.orderStatusTitle ?: order.title
            if (title != null) {
                gap.visibility = VISIBLE
                condition.visibility = VISIBLE
                condition.setLocalizedText(title)
            } else {
                gap.visibility = View.GONE
                condition.visibility = View.GONE
            }
            visibility = VISIBLE
            // Listeners are replaced on each emission, so they always act on the most recently
            // shown order.
            close.setOnClickListener {
                getPageTracker()?.utClick(context, "orderCardCancel") {
                    model.sessionId.value?.also {
                        put("sessionId", it)
                    }
                    // Tracking parameters are added only when the session ID or order ID is
                    // present.
                    order.bizOrderId?.toLong()?.also {
                        put("orderId", "$it")
                    }
                }
                visibility = View.GONE
            }
            send.setOnClickListener {
                getPageTracker()?.utClick(context, "orderCardSent") {
                    model.sessionId.value?.also {
                        put("sessionId", it)
                    }
                    order.bizOrderId?.toLong()?.also {
                        put("orderId", "$it")
                    }
                }
                // Hiding the card after sending keeps it from being sent again until the next
                // emission shows the card once more.
                model.sendOrderMsg(ctx as AppCompatActivity, order)
                visibility = View.GONE
            }
        }
    }
}
