/*
 * Resizes the content view to the cell environment's contentWidth; because it is a () -> Unit, it
 * can be handed over as a callback.
 */
package com.beldalix.fleamarket.chat.cell

class ItemContentHolderContentSizer (private val holder: ItemContentHolder) : () -> Unit {

    override fun invoke() {
        resizeContent()
    }

    fun resizeContent(){
        // When the width already matches, it returns early so no extra layout pass is requested.
        if (holder.contentView.width == this.holder.cellEnv.contentWidth) {
            return
        }
        holder.contentView.layoutParams.width = this.holder.cellEnv.contentWidth
        holder.contentView.requestLayout()
    }

}
