/*
 * Makes the warning notice span the parent's full width, leaving the height and other params
 * unchanged.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout

internal object WarningNoticeLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = LayoutParams.MATCH_PARENT
    }
}
