/*
 * Inflates the smart text layout with the holder's activity on each call and casts its root to
 * MarkdownLiteView; a root of any other type makes the cast throw.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.widget.MarkdownLiteView

internal class MarkdownContentHolderMarkdownView(
    private val holder: MarkdownContentHolder
) : () -> MarkdownLiteView {
    override fun invoke(): MarkdownLiteView =
        View
            .inflate(
                holder.cellEnv.act,
                R.layout.layout_cell_smart_text, null
            ) as MarkdownLiteView
}
