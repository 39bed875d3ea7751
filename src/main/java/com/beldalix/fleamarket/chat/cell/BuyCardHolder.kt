/*
 * View holder that finds the buy card's image, tag, avatar, text, footer and action views in the
 * given view once, at construction, and keeps them as fields.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.ImageView
import com.beldalix.boost.widget.BaseViewHolder
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout

internal class BuyCardHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each lookup returns null if the id is absent from the view; the fields get platform types,
     * so a missing id only fails when the field is used.
     */
    val image = view.findViewById<ImageView>(R.id.bang_message_cell_poster_image_card)
    val tag = view.findViewById<View>(R.id.bang_message_cell_img_task)
    val icon = view.findViewById<ImageView>(R.id.bang_message_cell_img_avatar)
    val name = view.findViewById<IGFText>(R.id.bang_message_cell_nestd_text_name)
    val title = view.findViewById<IGFText>(R.id.bang_message_cell_trade_msg_brand_des)
    val price = view.findViewById<IGFText>(R.id.bang_message_cell_trade_item_count)
    val desc = view.findViewById<IGFText>(R.id.bang_message_cell_trade_item_title)
    val footer = view.findViewById<View>(R.id.bang_message_cell_button_bottom)
    val action = view.findViewById<View>(R.id.bang_message_cell_bootom_actionlayout)

    init {
        val popBoard = view.findViewById<IGFrameLayout>(R.id.bang_message_cell_discount_logo_layout)
        // Replaces the discount board's after-layout callback with an empty one, so nothing extra
        // runs after it lays out.
        popBoard.afterLayout = { }
    }
}
