/*
 * Makes composite content fill the parent's width while its height wraps the content, leaving
 * other params untouched.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout

internal object CompositeContentLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.WRAP_CONTENT
    }
}
