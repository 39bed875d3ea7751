/*
 * Sizes the holder's image view to the width and height from the FallBackContent, then requests a
 * new layout.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.FallBackContent

internal class UnknownContentSizeSync(
    private val holder: UnknownContentHolder,
    private val data: FallBackContent
) : () -> Unit {
    override fun invoke() {
        val imageView = holder.image
        val viewWidth = imageView.width
        val contentWidth = data.imageWidth
        // It returns early only when both sizes are given and already equal the view's size. For
        // example, a 200x150 view with data 200x150 is left alone, which avoids a needless layout
        // pass. Data of 300x150 would be written and laid out again.
        if (contentWidth != null && viewWidth == contentWidth) {
            val imageView2 = holder.image
            val sliceOriHeight = imageView2.height
            val contentHeight = data.imageHeight
            if (contentHeight != null && sliceOriHeight == contentHeight) {
                return
            }
        }
        val layoutParams = holder.image.layoutParams
        val contentWidth2 = data.imageWidth
        layoutParams.width = contentWidth2!!
        val layoutParams2 = holder.image.layoutParams
        val contentHeight2 = data.imageHeight
        layoutParams2.height = contentHeight2!!
        holder.image.requestLayout()
    }
}
