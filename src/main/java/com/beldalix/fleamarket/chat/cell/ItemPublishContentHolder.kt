/*
 * Fills the item publish card view and turns the card data into an edit draft. createView inflates
 * the layout and stores each child view in a lateinit field, so it must run before bindContent,
 * which reads them all. bindContent writes the image, title, description, prices and condition
 * line, then attaches click listeners to both buttons. buildEditItem copies the card's fields into
 * a new EditItem and leaves a field at its default when the source value is null.
 */
package com.beldalix.fleamarket.chat.cell

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.beldalix.boost.msg.MessageContentItemPublishCard
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import com.beldalix.fleamarket.dto.EditItem

class ItemPublishContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    /**
     * 内容视图
     */
    lateinit var contentView: View
    lateinit var photo: ImageView
    lateinit var infoPanel: View
    lateinit var icon: ImageView
    lateinit var desc: IGFText
    lateinit var price: IGFText
    lateinit var recommendPrice: IGFText
    lateinit var condition: IGFText
    lateinit var title: IGFText
    lateinit var edit: View
    lateinit var listingNow: View

    /**
     * 创建内容视图
     */
    fun createView(): View {
        // Inflated with no parent; the caller adds the returned view to the cell.
        contentView = View.inflate(cellEnv.act, R.layout.layout_cell_publish, null)
        photo = contentView.findViewById(R.id.product_image) as ImageView
        infoPanel = contentView.findViewById(R.id.product_info_scroll_view)
        icon = contentView.findViewById(R.id.product_icon)
        desc = contentView.findViewById(R.id.product_desc) as IGFText

        price = contentView.findViewById(R.id.product_price) as IGFText
        recommendPrice = contentView.findViewById(R.id.product_re_price) as IGFText
        condition = contentView.findViewById(R.id.product_condition) as IGFText

        title = contentView.findViewById(R.id.product_title) as IGFText

        edit = contentView.findViewById(R.id.btn_edit)
        listingNow = contentView.findViewById(R.id.btn_sell_now)
        return contentView
    }

    /**
     * 绑定商品内容
     *
     * @param data 商品内容数据
     */
    fun bindContent(model: ChatModel, data: MessageContentItemPublishCard) {
        // Prefers the image flagged major, otherwise the first image. The result is null when the
        // list is null or empty.
        val imgInfo = data.imageInfos?.firstOrNull { it.major == true } ?: data.imageInfos?.firstOrNull()
        icon.loadWithBuilder(imgInfo?.absolutePictUrl) {
            placeholder(cellEnv.act.getDrawable(R.color.item_placeholder_color))
            error(cellEnv.act.getDrawable(R.color.item_placeholder_color))
        }
        title.setText(data.title)
        val descStr = cellEnv.act.getString(R.string.description)
        desc.setSpans(
            DialogItemConfig(descStr, Color.BLACK, true),
            DialogItemConfig(":", Color.BLACK, true),
            DialogItemConfig(data.description ?: "", Color.BLACK)
        )

        price.setText(data.itemPrice?.displayPrice ?: "")

        val minPrice = data.suggestMinPrice?.displayPrice
        val maxPrice = data.suggestMaxPrice?.displayPrice
        // The range is shown only when both bounds have display text. For example, bounds 10 and
        // 20 give the label, a colon, then 10-20.
        if (!minPrice.isNullOrEmpty() && !maxPrice.isNullOrEmpty()) {
            recommendPrice.setText("${cellEnv.act.getString(R.string.recommended_price)}: ${minPrice}-${maxPrice}")
        }

        // Each step appends " | value" and trims, so values New and Red give "| New | Red". With
        // category Phones the line reads "Phones | | New | Red", and a null or empty list leaves
        // "Phones |".
        val cpTxt =
            data.itemPVPairs?.fold("") { acc, pvPair -> "$acc | ${pvPair.valueText ?: ""}".trim() } ?: ""
        condition.setText(("${data.cateName ?: ""} | ${cpTxt}").trim())
        (contentView as IGFrameLayout).afterLayout = {
            // 信息区高度与商品图片保持一致
            infoPanel.layoutParams = infoPanel.layoutParams.apply { height = photo.height }
        }
        // Both buttons use the same listener type with the same card and model, and differ only in
        // the last argument.
        listingNow.setOnClickListener(ItemPublishClickListener(this, data, model, 0))
        edit.setOnClickListener(ItemPublishClickListener(this, data, model, 1))
    }

    companion object {

        fun buildEditItem(data: MessageContentItemPublishCard): EditItem {

            return EditItem().apply {
                // The current time in milliseconds and the new EditItem's hash code, joined by a
                // dash.
                sessionId = System.currentTimeMillis().toString() + "-" + this.hashCode()
                data.title?.let { title = it }
                data.description?.let { description = it }
                data.itemPrice?.let {
                    // The price amount fills both the reserve price and the suggested price.
                    reservePrice = it.amount
                    currency = it.currency
                    suggestPrice = it.amount
                }
                // Pairs and images are stored as JSON array strings built with fastjson.
                data.itemPVPairs?.let { itemPVPairsJsonArr = JSON.toJSONString(it) }
                data.cateName?.let { cateName = it }
                data.category?.let { category = it.toLong() }
                data.imageInfos?.let { imageInfosJsonArr = JSON.toJSONString(it) }
                data.suggestMaxPrice?.let { suggestMaxPrice = it.amount }
                data.suggestMinPrice?.let { suggestMinPrice = it.amount }

            }
        }
    }
}
