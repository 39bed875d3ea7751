/*
 * Stateless params block that stretches a frame child to its parent's width and leaves height and
 * margins untouched.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AiWarningNotice : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
