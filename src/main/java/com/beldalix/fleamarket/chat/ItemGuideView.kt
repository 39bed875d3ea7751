/*
 * A card that shows one goods item in a chat and lets the user send it as a message or dismiss it.
 * onChatAction merges the model's sessionId and chatTitle into a GoodsSelection. Whenever a
 * session exists and the title value is a Goods, it runs PrepareGuide. PrepareGuide fills the
 * child views, hides the card if picture or description is missing, and wires the send and close
 * buttons. Both buttons log a click event with the session and item ids and hide the card; send
 * also calls sendItemMsg.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import coil.transform.RoundedCornersTransformation
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.multimedia.image.loadSmall
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R

class ItemGuideView @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(ctx, attrs, defStyleAttr, defStyleRes), ChatActionListener {

    /**
     * Inflating attaches the layout to this view; every child lookup below goes through it, so the
     * first child access triggers inflation.
     */
    val view by lazy { inflate(ctx, R.layout.view_item_guide, this) }
    val send by lazy { view.findViewById<View>(R.id.send) }
    val close by lazy { view.findViewById<View>(R.id.close) }

    val icon by lazy { view.findViewById<ImageView>(R.id.icon) }
    val desc by lazy { view.findViewById<IGFText>(R.id.description) }
    val price by lazy { view.findViewById<IGFText>(R.id.price) }
    val condition by lazy { view.findViewById<IGFText>(R.id.condition) }

    override fun onChatAction(model: ChatModel, hub: ControllerHub) {
        // Combines the session state and the current goods into one selection value
        val reducer = MainThreadMediator<GoodsSelection>()
        // Each source keeps the other half of the previous value; selected is true whenever
        // sessionId is non-null.
        reducer.addSource(model.sessionId) {
            val value = reducer.value
            reducer.value = GoodsSelection(it != null, value?.goods)
        }
        reducer.addSource(model.chatTitle) {
            val value = reducer.value
            // A chatTitle that is not a Goods yields null goods, which keeps the guide from being
            // prepared.
            reducer.value = GoodsSelection(value?.selected == true, it as? Goods)
        }
        // Runs on every emission that has both a session and goods, so text and click listeners
        // are rebuilt and visibility reset each time.
        reducer.observeWithCancel(findHostPage()) { state ->
            val goods = state?.goods
            if (state?.selected == true && goods != null) {
                PrepareGuide(this, model).invoke(goods)
            }
        }
    }

    class PrepareGuide(
        private val guideView: ItemGuideView,
        private val model: ChatModel,
    ) : (ItemLike?) -> Unit {

        override fun invoke(from: ItemLike?) {
            // Non-Goods input returns without touching visibility.
            val goods = from as? Goods ?: return

            if (goods.mainPic == null || goods.desc == null) {
                guideView.visibility = View.GONE
                return
            }

            guideView.visibility = View.VISIBLE

            guideView.close.setOnClickListener { onCancelClick(guideView, model, goods, it) }

            guideView.icon.loadSmall(goods.mainPic) {

                placeholder(R.drawable.drawable_broken_image)
                // Type "e" items get their own error drawable and also have the title prefixed to
                // the description below.
                if (goods.itemType == "e") {
                    error(R.drawable.drawable_flea_market_white)
                } else {
                    error(R.drawable.drawable_item_error)
                }

                // Converts 8dp to pixels for the corner radius, e.g. densityDpi 480 gives 480 /
                // 160 * 8 = 24px.
                val d = guideView.ctx.resources.displayMetrics.densityDpi.toFloat()
                transformations(RoundedCornersTransformation(d / 160F * 8F))
            }

            // Line breaks and tabs are removed before trimming, e.g. type "e", title "A", desc
            // "b\n" gives "Ab".
            guideView.desc.text = ((if ("e" == goods.itemType) {
                goods.title ?: ""
            } else {
                ""
            }) + (goods.desc ?: "")).replace("\n", "").replace("\t", "").trim()

            guideView.price.text = if (goods.noPrice) "" else goods.displayCurrentPrice

            // The shipping branches below overwrite this text rather than append, so the condition
            // is dropped whenever free shipping or a ship price is shown.
            guideView.condition.text = goods.condition?.let { " | $it" } ?: ""

            if (goods.freeShipping == true) {
                guideView.condition.text = " | ${guideView.ctx.getString(R.string.goods_free_shipping)}"
            } else if (goods.displayShipPrice?.isNotEmpty() == true) {
                guideView.condition.text = " | ${guideView.ctx.getString(R.string.goods_ship_fee)} ${goods.displayShipPrice}"
            }

            guideView.send.setOnClickListener { onSendClick(guideView, model, goods, it) }
        }

        companion object {
            fun onSendClick(
                view: ItemGuideView,
                model: ChatModel,
                goods: Goods,
                clicked: View,
            ) {
                // With no page tracker nothing is logged; ids are added only when present.
                view.getPageTracker()?.trackClicked(view.context, "itemCardSent") {
                    model.sessionId.value?.let { put("sessionId", it) }
                    goods.id?.let { put("itemId", it) }
                }

                // Requires the view's context to be an AppCompatActivity, otherwise the cast
                // throws.
                model.sendItemMsg(view.ctx as AppCompatActivity, goods)

                view.visibility = View.GONE
            }

            fun onCancelClick(
                view: ItemGuideView,
                model: ChatModel,
                goods: Goods,
                clicked: View,
            ) {
                view.getPageTracker()?.trackClicked(view.context, "itemCardCancel") {
                    model.sessionId.value?.let { put("sessionId", it) }
                    goods.id?.let { put("itemId", it) }
                }

                // Hidden until the next selection emission, which sets it visible again when the
                // goods data is complete.
                view.visibility = View.GONE
            }
        }
    }
}
