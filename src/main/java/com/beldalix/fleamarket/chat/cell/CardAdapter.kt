/*
 * Feeds a list of recommended item cards to a swipeable stack that shows up to three at once,
 * stacked from the top with 8dp offsets. bindView fills a BuyCardHolder from the card at the given
 * position. A left swipe calls execLeftSwapped with the card's dontLikeUrl and a right swipe calls
 * execRightSwapped with its wantBuyUrl, each inside the model's scope.
 */
package com.beldalix.fleamarket.chat.cell

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.beldalix.boost.msg.ItemBuyCard
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.widget.BaseViewHolder
import com.beldalix.boost.widget.ItemStateRegistry
import com.beldalix.boost.widget.StackFrom
import com.beldalix.fleamarket.chat.ChatModel

// --- 推荐商品卡片堆叠适配器 ---
class CardAdapter(
    val activity: AppCompatActivity,
    private val model:ChatModel,
    val msgId:String,
    override val cards: List<ItemBuyCard>,
    val swapController:CellWrapper,
    val onCardAction: ((ItemBuyCard) -> Unit)?
) : ItemStateRegistry() {

    override val visibleCount: Int = 3

    override val stackFrom: StackFrom = StackFrom.Top

    /**
     * densityDpi / 160 converts dp to px: at 480 dpi, 8 * 3 = 24 px.
     */
    override val stackOffsetTop: Int = (8 * (activity.resources.displayMetrics.densityDpi / 160f)).toInt()

    override val stackOffsetBottom: Int = (8 * (activity.resources.displayMetrics.densityDpi / 160f)).toInt()

    override fun bindView(position: Int, holder: BaseViewHolder) {
        // The holder must be a BuyCardHolder, or the cast throws.
        val holder = holder as BuyCardHolder
        val item = cards[position]

        // 渲染数据
        holder.image.loadWithBuilder(item.itemImage?.absolutePictUrl, CardAdapterBindView(this))
        holder.tag.visibility = View.GONE
        holder.icon.visibility = View.GONE
        // position is zero-based, so the first card shows index 1.
        holder.name.text = activity.getString(R.string.recommend_discount_think_recommend_tu) + " | " + activity.getString(R.string.recommend_discount_think_recommend_index) + (position + 1)
        holder.title.text = item.itemTitle ?: ""
        holder.price.text = "| " + (item.itemPrice?.displayPrice ?: "")

        // 推荐文本前插入图标
        val descText = " " + (item.recommendation ?: "")
        holder.desc.apply {
            val iconW = (24 * (activity.resources.displayMetrics.densityDpi / 160f)).toInt()
            val iconH = (20 * (activity.resources.displayMetrics.densityDpi / 160f)).toInt()
            // The text starts with two spaces, and the image span covers only index 0, so the icon
            // replaces the first space and the second stays as a gap. For recommendation "Nice"
            // the text is "  Nice"; if no drawable is found, both spaces show as plain text.
            val spanString = SpannableString("${" "}$descText")
            // 将 desc_gallery 图标放到文本最左侧
            ContextCompat.getDrawable(context, R.drawable.desc_gallery)?.let { drawable ->
                drawable.setBounds(0, 0, iconW, iconH)
                spanString.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = spanString
        }

        // 点击事件分发
        holder.footer.setOnClickListener(DispatchClickListener(position,0, this))
        holder.action.setOnClickListener(DispatchClickListener(position,1, this))

    }

    override fun onLeftSwapped(position: Int) {
        val item = cards[position]
        val dontLikeUrl = item.dontLikeUrl
        // When the URL is null, no call is made for this swipe.
        if (dontLikeUrl != null) {
            model.runInScope { execLeftSwapped(dontLikeUrl, item) }
        }
    }

    override fun onRightSwapped(position: Int) {
        val item = cards[position]
        val url = item.wantBuyUrl
        if (url != null) {
            model.runInScope { execRightSwapped(url, item) }
        }
    }

}
