/*
 * Inflates the image card layout with the holder's activity and no parent view, so the result is
 * not attached.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

internal class ImageContentCardFactory(
    private val holder: ImageContentHolder,
) : Function0<View> {
    override fun invoke(): View {
        return View.inflate(holder.cellEnv.act, R.layout.bd_chat_app_item_image, null)
    }
}
