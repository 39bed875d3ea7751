/*
 * Inflates the warning card layout with the holder's activity; the null root leaves the view
 * without a parent.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

internal class CommonWarningContentViewFactory(private val holder: CommonWarningContentHolder) :
    () -> View {
    override fun invoke(): View {
        return View.inflate(holder.cellEnv.act, R.layout.im_card_msg_warning, null)
    }

}
