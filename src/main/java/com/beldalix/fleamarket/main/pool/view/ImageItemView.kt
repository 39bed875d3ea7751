/*
 * Frame view that inflates the image item layout into itself, exposes its image child, and runs an
 * optional callback after each layout pass.
 */
package com.beldalix.fleamarket.main.pool.view

import android.content.Context
import android.widget.FrameLayout
import com.beldalix.boost.widget.IGFImage
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.ItemImage

class ImageItemView(context: Context) : FrameLayout(context, null, 0, 0) {
    var afterLayout: (() -> Unit)? = null
    val image: IGFImage = inflate(context, R.layout.widget_imageitem, this).findViewById(R.id.image)
    var boundImage: ItemImage? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout, so the callback sees children already positioned.
        afterLayout?.run { invoke() }
    }

    fun setImageBg(color: Int) {
        image.setBackgroundColor(color)
    }
}
