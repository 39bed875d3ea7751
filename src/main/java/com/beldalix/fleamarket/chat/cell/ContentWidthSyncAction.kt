/*
 * Callable that sets the holder's content view width to the cell environment's content width.
 */
package com.beldalix.fleamarket.chat.cell

class ContentWidthSyncAction(private val holder: EventContentHolder) : () -> Unit {
    override fun invoke() {
        syncWidth()
    }

    private fun syncWidth() {
        // Layout params are only reassigned when the widths differ, which avoids an extra layout
        // request.
        if (holder.contentView.width != holder.cellEnv.contentWidth) {
            holder.contentView.layoutParams = holder.contentView.layoutParams.apply {
                width = holder.cellEnv.contentWidth
            }
        }
    }
}
