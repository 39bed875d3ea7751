/*
 * Shows a trade card message. createContent inflates the layout and assigns every lateinit view,
 * so it must run before bindContent or any layout pass. bindContent fills the title, thumbnail,
 * description, price and an optional note. It also picks at most one action button for the current
 * user and sets the card click. After each layout, adjustWidth forces the content view back to the
 * cell's content width.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import coil.request.ImageRequest
import com.beldalix.boost.isCurrentUser
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.MessageContentTradeCard
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.openUrl
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import app.bridge.openRoute
import android.content.res.Configuration
import coil.transform.RoundedCornersTransformation

class TradeContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    // Placeholder, error image and 4dp rounded corners for the small trade image.
    private val loadSmall: ImageRequest.Builder.() -> Unit = {
        placeholder(R.drawable.icon_cimg_placeholder)
        error(R.drawable.icon_cimg_error)
        val radius = cellEnv.act.resources.displayMetrics.densityDpi.toFloat() / 160 * 4f
        transformations(RoundedCornersTransformation(radius))
    }

    // Re-applies the cell width when the content view no longer matches it.
    private fun adjustWidth() {
        // Only a width mismatch reassigns layoutParams, which requests another layout. Skipping
        // equal widths stops afterLayout from looping.
        if (contentView.width != cellEnv.contentWidth) {
            // The log text falls back to "recycled" when debugInfo holds no value.
            DebugLogger.log("ChatCell.requestLayout", false) {
                "${cellEnv.debugInfo.value ?: "recycled"} scene-3"
            }
            contentView.layoutParams = contentView.layoutParams.apply {
                width = cellEnv.contentWidth
            }
        }
    }

    suspend fun openLink(link: String) {
        cellEnv.act.run {
            openUrl(link)
        }
    }

    private suspend fun openOrder(orderId: Long) {
        val router = cellEnv.act.moduleCenter.router
        val ctx = cellEnv.act
        // The same order id is passed under both the orderId and id keys.
        router.openRoute(
            ctx, "beldalix://orderDetail", params = mapOf(
                Pair("orderId", orderId),
                Pair("id", orderId)
            )
        )
    }

    /**
     * 主内容区布局
     */
    // Must be assigned (createContent) before adjustWidth runs, or access throws.
    lateinit var contentView: IGFLinearLayout

    /**
     * 标题文字
     */
    lateinit var title: IGFText

    /*
     * 商品图标：商品缩略图展示
     */
    lateinit var icon: ImageView

    /**
     * 商品描述：展示商品标题与描述
     */
    lateinit var desc: IGFText

    /**
     * 商品价格：展示商品售价
     */
    lateinit var price: IGFText

    /**
     * 备注文本：展示额外信息
     */
    lateinit var extra: IGFText

    /**
     * 底部操作区容器布局：包含操作按钮的容器
     */
    lateinit var action: View

    /**
     * 操作按钮文本
     */
    lateinit var actionText: IGFText

    fun bindContent(model: ChatModel, card: MessageContentTradeCard) {
        setLocalizedText(title, card.title ?: "")
        icon.loadWithBuilder(card.itemMainPic, loadSmall)
        val i = StringBuilder()
        i.append(card.itemTitle ?: "")
        // The title is stripped from the start of itemDesc before appending, so a description that
        // repeats the title shows it once. For example, title "Bike" and desc "Bike red" give
        // "Bike" + " red" = "Bike red".
        i.append((card.itemDesc ?: "").removePrefix(card.itemTitle ?: ""))
        // Newlines and tabs are deleted rather than turned into spaces, and only then are the ends
        // trimmed.
        desc.text = i.toString().replace("\n", "").replace("\t", "").trim()
        // The card-level displayPrice wins over the item price's displayPrice, and an empty string
        // is used when both are null.
        price.text = card.displayPrice ?: card.itemPrice?.displayPrice ?: ""
        // The let block ends in Unit, so the elvis branch that hides the note runs only when
        // description is null.
        card.description?.let { des ->
            setLocalizedText(extra, des)
            extra.isVisible = true
        } ?: also {
            extra.isVisible = false
        }
        // 只取属于当前用户的按钮，标题或类型为空时不展示
        val button = runCatching {
            // first throws when no button belongs to the current user, and runCatching turns that
            // into null. A null buttonList also gives null. A missing userId is compared as an
            // empty string.
            card.buttonList?.first { cellEnv.act.isCurrentUser(it.userId ?: "") }
        }.getOrNull()?.takeIf {
            !it.title.isNullOrEmpty() && !it.type.isNullOrEmpty()
        }?.takeIf { child ->
            child.enable != true || !child.params?.get("targetUrl").isNullOrEmpty()
        }

        var bindAction = false
        button?.let { btn ->
            action.isVisible = true
            setLocalizedText(actionText, btn.title ?: "")
            // A null enable counts as enabled. The button gets full opacity, the default text
            // colour, a night or day background chosen from uiMode, and a trade-button click
            // handler.
            if (btn.enable != false) {
                action.alpha = 1f
                actionText.setTextColor(cellEnv.act.getColor(R.color.message_btn_default_text_color))
                action.setBackgroundResource(
                    if ((cellEnv.act.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) R.drawable.base_btn_yellow_button_dart_box
                    else R.drawable.base_btn_yello_button_light_box
                )
                action.setOnClickListener(ContentClickListener(model, this, btn, ContentClickListener.CLK_TRADE_BTN))
            } else {
                // A disabled button gets the dark box at 40% opacity and an empty throttled click,
                // which replaces any handler left on a reused view.
                action.setBackgroundResource(R.drawable.base_btn_yellow_button_dart_box)
                action.alpha = 0.4f
                action.setThrottledClickListener { }
            }
            bindAction = true
        }
        // bindAction is only set inside button?.let, so the action area is hidden whenever no
        // button passed the filters.
        if (!bindAction) action.isVisible = false
        // cardUrl is tried first and opens the link. Otherwise a bizOrderId opens the order-detail
        // route, and with neither the click listener is cleared.
        card.cardUrl?.let { url ->
            contentView.setThrottledClickListener {
                model.runInScope { openLink(url) }
            }
        } ?: card.bizOrderId?.let { id ->
            val orderId = id.toLong()
            contentView.setOnClickListener {
                model.runInScope {
                    openOrder(orderId)
                }
            }
        } ?: contentView.setOnClickListener(null)
    }

    fun createContent(): View {
        // The cast requires the layout root to be an IGFLinearLayout. afterLayout then runs
        // adjustWidth after each layout pass, which is why contentView must be assigned here
        // first.
        contentView = View.inflate(cellEnv.act, R.layout.bang_message_cell_content_trade, null) as IGFLinearLayout
        contentView.afterLayout = { adjustWidth() }

        title = contentView.findViewById(R.id.bang_message_cell_trade_msg_brand_des)
        icon = contentView.findViewById(R.id.bang_message_cell_trade_item_image)
        desc = contentView.findViewById(R.id.bang_message_cell_trade_item_title)
        price = contentView.findViewById(R.id.bang_message_cell_trade_item_count)
        extra = contentView.findViewById(R.id.bang_message_cell_trade_item_desc)
        action = contentView.findViewById(R.id.action_zone)
        actionText = contentView.findViewById(R.id.bang_message_cell_trade_item_button_text)
        return contentView
    }
}
