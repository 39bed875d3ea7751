package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.widget.FrameLayout

internal class BaseCellModelLayout(
    cell: BaseCellModel
) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(addContent: FrameLayout.LayoutParams) {
        addContent.gravity = Gravity.CENTER
        throw NullPointerException()
    }
}
