/*
 * Holds the views of a multi-image cell: a lazily inflated layout with an image container, a text
 * view and a gap view between them. createContent sizes the container to the cell's content width
 * and returns the root view, to be added once. bindContent then fills text and images and sets
 * which of the three views show, based on whether the text and the list are empty.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentMultiImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

class MultiImageContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    /**
     * The layout is inflated on first use of view or of any child looked up from it.
     */
    val view: View by lazy { View.inflate(cellEnv.act, R.layout.layout_cell_multi_image, null) }

    val imgContainer: MultiImageContainer by lazy { view.findViewById(R.id.multi_image_container) }

    val text: IGFText by lazy { view.findViewById(R.id.multi_image_text) }

    val gap: View by lazy { view.findViewById(R.id.multi_image_gap) }

    fun bindContent(model: ChatModel, data: MessageContentMultiImage) {
        // Null text leaves the old text in place, but the visibility step below hides the text
        // view whenever the text is null or empty.
        data.text?.also(text::setText)

        data.imageList?.let {
            imgContainer.bindImages(
                images = it,
                onImageClick = { image -> cellEnv.boundMsg?.appMsgId?.let { model.previewMedias(cellEnv.act, it, image.url) } }
            )
        }

        when {
            // The gap shows only when both text and images are present: text plus two images shows
            // all three views, while text alone hides the gap and the container.
            !data.text.isNullOrEmpty() && !data.imageList.isNullOrEmpty() -> {
                gap.visibility = View.VISIBLE
                text.visibility = View.VISIBLE
                imgContainer.visibility = View.VISIBLE
            }

            !data.text.isNullOrEmpty() -> {
                gap.visibility = View.GONE
                text.visibility = View.VISIBLE
                imgContainer.visibility = View.GONE
            }

            !data.imageList.isNullOrEmpty() -> {
                gap.visibility = View.GONE
                text.visibility = View.GONE
                imgContainer.visibility = View.VISIBLE
            }

            else -> {
                gap.visibility = View.GONE
                text.visibility = View.GONE
                imgContainer.visibility = View.GONE
            }
        }
    }

    fun createContent(): View {
        // The width is set directly on the fresh params before the view is first laid out.
        imgContainer.layoutParams.width = cellEnv.contentWidth
        imgContainer.afterLayout = {
            if (imgContainer.width != cellEnv.contentWidth) {
                imgContainer.layoutParams = imgContainer.layoutParams.apply { width = cellEnv.contentWidth }
            }
        }

        return view
    }
}
