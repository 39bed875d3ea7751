package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.FallBackContent

internal class UnknownContentSizeSync(
    private val holder: UnknownContentHolder,
    private val data: FallBackContent
) : () -> Unit {
    /**
     * Resizes the image view to the content's stated size unless both dimensions already match.
     */
    override fun invoke() {
        val imageView = holder.getImage()
        val viewWidth = imageView.width
        val contentWidth = data.imageWidth
        // A null width or height never counts as a match, so it falls through to the resize.
        if (contentWidth != null && viewWidth == contentWidth) {
            val imageView2 = holder.getImage()
            val sliceOriHeight = imageView2.height
            val contentHeight = data.imageHeight
            if (contentHeight != null && sliceOriHeight == contentHeight) {
                return
            }
        }
        // Precondition: imageWidth and imageHeight are non-null here, or the !! throws.
        val layoutParams = holder.getImage().layoutParams
        val contentWidth2 = data.imageWidth
        layoutParams.width = contentWidth2!!
        val layoutParams2 = holder.getImage().layoutParams
        val contentHeight2 = data.imageHeight
        layoutParams2.height = contentHeight2!!
        holder.getImage().requestLayout()
    }
}
