package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentMultiImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.chat.ChatModel

class MultiImageContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    /**
     * Each view is built on first access, so createContent triggers construction.
     */
    val view: View by lazy { MultiImageViewInit(this).invoke() }

    val imgContainer: MultiImageContainer by lazy { MultiImageContainerInit(this).invoke() }

    val text: IGFText by lazy { MultiImageTextInit(this).invoke() }

    val gap: View by lazy { MultiImageGapInit(this).invoke() }

    fun bindContent(model: ChatModel, data: MessageContentMultiImage) {
        // A null text leaves the old string in the view, but the visibility rules below then hide
        // it.
        data.text?.also(text::setText)

        data.imageList?.let {
            imgContainer.bindImages(
                images = it,
                onImageClick = MultiImageClickHandler(this, model)
            )
        }

        when {
            // Empty text or an empty image list counts as absent. The gap shows only when both
            // parts are present.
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
        // The container width is pinned to the cell's content width before the root view is handed
        // out.
        imgContainer.layoutParams.width = cellEnv.contentWidth
        imgContainer.afterLayout = MultiImageAfterLayout(this)

        return view
    }
}
