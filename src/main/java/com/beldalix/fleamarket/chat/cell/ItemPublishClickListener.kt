/*
 * Handles a tap on an item publish card. Mode 0 runs publishItem, and every other value runs
 * openPublish. Each runs inside the model's scope with an edit item built fresh from the card data
 * on every click.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentItemPublishCard
import com.beldalix.fleamarket.chat.ChatModel

class ItemPublishClickListener(
    val owner: ItemPublishContentHolder,
    val data: MessageContentItemPublishCard,
    val model: ChatModel,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // mode selects which edit action is started
        when (mode) {
            0 -> model.runInScope { publishItem(owner, ItemPublishContentHolder.buildEditItem(data)) }
            else -> model.runInScope { openPublish(owner, ItemPublishContentHolder.buildEditItem(data)) }
        }
    }
}
