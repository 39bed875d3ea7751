/*
 * Stretches the publish cell to the parent's width and lets its height follow its content.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AIItemPublishCellLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT
    }
}
