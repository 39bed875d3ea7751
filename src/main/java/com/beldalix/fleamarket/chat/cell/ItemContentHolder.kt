/*
 * Builds and fills the view for an item card in chat. createContent inflates the layout and caches
 * its children in lateinit fields, so it must run before bindContent, which would otherwise throw.
 * bindContent sets the picture, text, price and condition, and sets up the click targets. The
 * action button appears only for buyable items owned by another user, and its background depends
 * on whether the checked app is installed.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.beldalix.boost.isCurrentUser
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.msg.MessageContentItemCard
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import app.util.AppInstallChecker

class ItemContentHolder(val cellEnv: CellInfo) : CellInfoProvider {

    lateinit var contentView: IGFLinearLayout
    lateinit var icon: ImageView
    lateinit var desc: IGFText
    lateinit var price: IGFText
    lateinit var gap: View
    lateinit var condition: IGFText
    lateinit var action: View

    override fun getCellInfo(): CellInfo = cellEnv

    fun createContent(): View {
        contentView = View.inflate(
            cellEnv.act, R.layout.fm_ai_item_content, null
        ) as IGFLinearLayout
        contentView.afterLayout = ItemContentHolderContentSizer(this)
        icon = contentView.findViewById(R.id.icon)
        desc = contentView.findViewById(R.id.description)
        price = contentView.findViewById(R.id.price)
        gap = contentView.findViewById(R.id.condition_gap)
        condition = contentView.findViewById(R.id.condition)
        action = contentView.findViewById(R.id.chat_item_action)
        // Looked up but not used further
        val text: IGFText = contentView.findViewById(2131361869)
        return contentView
    }

    fun bindContent(model: ChatModel, data: MessageContentItemCard) {
        icon.loadWithBuilder(data.itemMainPic, ItemContentHolderSmallImage(data, this))
        val sb = StringBuilder()
        // Only type "e" prepends the title, with no separator, so title "Bike" and description
        // "Red" give "BikeRed".
        if (data.itemType == "e") {
            sb.append(data.itemTitle ?: "")
        }
        sb.append(data.itemDesc ?: "")
        // Newlines and tabs are deleted rather than turned into spaces, so "Red\nbike" becomes
        // "Redbike".
        desc.text = sb.toString().replace("\n", "").replace("\t", "").trim()
        // noPrice set to true hides a price even when one exists; a null noPrice counts as false.
        price.text = if (data.noPrice == true) "" else data.itemPrice?.displayPrice ?: ""
        condition.text = data.conditionStatus ?: ""
        gap.isVisible = !data.conditionStatus.isNullOrEmpty()
        // A null itemId passes null and clears the content click. Mode 0 marks a tap on the card
        // and mode 1 a tap on the action.
        contentView.setOnClickListener(data.itemId?.let { ActionClickListener(model, this, it.toLong(), 0) })
        // A null userId is checked as an empty string.
        if (data.canBuy == true && !cellEnv.act.isCurrentUser(data.userId ?: "")) {
            action.isVisible = true
            if (AppInstallChecker.isInstalled(cellEnv.act)) {
                action.setBackgroundResource(R.drawable.fm_ai_chat_item_action_open_bg)
            } else {
                action.setBackgroundResource(R.drawable.fm_ai_chat_item_action_bg)
            }
            // A shipping price overwrites the condition text in the same view and forces the gap
            // visible even when the condition is empty.
            data.displayShipPrice?.let {
                setLocalizedText(condition, it)
                gap.isVisible = true
            }
            data.itemId?.let { action.setOnClickListener(ActionClickListener(model, this, it.toLong(), 1)) }
        } else {
            action.isVisible = false
        }
    }


}
