package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AICommonWarningCellLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(addNotice: FrameLayout.LayoutParams) {
        // Only the width is forced; height and margins keep the caller's values.
        addNotice.width = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
