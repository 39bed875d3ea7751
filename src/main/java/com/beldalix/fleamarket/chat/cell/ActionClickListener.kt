/*
 * Click listener that opens, inside the model's scope, the item detail for itemId when kind is 0,
 * or order creation for that item for any other kind, passing owner as the holder.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.fleamarket.chat.ChatModel

class ActionClickListener(val model: ChatModel, val owner: ItemContentHolder, val itemId: Long, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                model.runInScope {
                    openItemDetail(owner, itemId)
                }
            }
            else -> {
                model.runInScope {
                    openCreateOrder(owner, itemId)
                }
            }
        }
    }

}
