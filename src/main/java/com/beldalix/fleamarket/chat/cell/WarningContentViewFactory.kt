/*
 * Inflates a new warning-card layout with the holder's activity on each call, without a parent, so
 * the caller attaches it.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.fleamarket.R

internal class WarningContentViewFactory(
    private val holder: WarningContentHolder
) : () -> View {
    override fun invoke(): View {
        val appCompatActivity = holder.cellEnv.act
        return View.inflate(appCompatActivity, R.layout.ig_chat_cell_2_content_2_warning, null)
    }
}
