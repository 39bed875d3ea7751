/*
 * Sizes a publish cell's background image to match its content view. Invoking the object posts a
 * CellDispatchRunnable onto the content view. matchBackgroundToContent then copies the content
 * view's current size onto bgImg.
 */
package com.beldalix.fleamarket.chat.cell

class ItemPublishBackgroundSizer (private val holder:ItemPublishContentHolder) : () -> Unit {

    companion object{
        fun matchBackgroundToContent(holder: ItemPublishContentHolder) {
            // When both dimensions already match, it returns early and requests no new layout.
            if (holder.bgImg.height == holder.contentView.height && holder.bgImg.width == holder.contentView.width) {
                return
            }
            holder.bgImg.layoutParams.height = holder.contentView.height
            holder.bgImg.layoutParams.width = holder.contentView.width
            holder.bgImg.requestLayout()
        }
    }

    override fun invoke() {
        postBackgroundMatch()
    }

    fun postBackgroundMatch(){
        holder.contentView.post(CellDispatchRunnable(holder, 2))
    }

}
