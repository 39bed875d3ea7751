package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AIItemPublishCellLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(addContent: FrameLayout.LayoutParams) {
        // Full width, with height following the content.
        addContent.width = FrameLayout.LayoutParams.MATCH_PARENT
        addContent.height = FrameLayout.LayoutParams.WRAP_CONTENT
    }
}
