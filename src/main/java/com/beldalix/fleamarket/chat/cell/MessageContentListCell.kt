/*
 * Renders a composite chat message as a vertical stack with one child view per content item.
 * bindContents clears the container, then for each item picks a content holder by the item's type
 * ordinal, adds the holder's view through addToContainer and binds the item's data. addToContainer
 * applies shared sizing and spacing before an optional block may adjust the params.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.beldalix.boost.msg.FallBackContent
import com.beldalix.boost.msg.MessageContentComposite
import com.beldalix.fleamarket.chat.ChatModel

class MessageContentListCell(val cellEnv: CellInfo)
    : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv
    /**
     * Created once per cell and reused, while its children are replaced on every bind.
     */
    val container = LinearLayout(cellEnv.act).apply {
        orientation = LinearLayout.VERTICAL
    }
    fun addToContainer(view: View, block: ((LinearLayout.LayoutParams)->Unit)?) {
        // Every child spans the full width, wraps its height and gets 6dp above and below, which
        // is 12 px each at 320 dpi.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // 6dp converted to pixels
            topMargin = (cellEnv.act.resources.displayMetrics.densityDpi.toFloat() / 160 * 6f).toInt()
            bottomMargin = (cellEnv.act.resources.displayMetrics.densityDpi.toFloat() / 160 * 6f).toInt()
            // Runs after the default margins, so a block can override them.
            block?.invoke(this)
        }
        container.addView(view, params)
    }
    fun bindContents(model: ChatModel, data: MessageContentComposite) {
        // Clearing first keeps repeated binds of a recycled cell from stacking old views, and a
        // null contentList leaves the container empty.
        container.removeAllViews()
        data.contentList?.forEach { item ->
            // branches are keyed by the MsgContentTypeEnum ordinal
            when (item.contentTypeEnum.ordinal) {
                7 -> {
                    // Each item gets a fresh holder, and none is reused between binds.
                    val content = LocationContentHolder(cellEnv)
                    addToContainer(content.view, null)
                    content.bindLocation(model, item.location())
                }
                1 -> {
                    val text = TextContentHolder(cellEnv)
                    addToContainer(text.root, null)
                    text.bind(model, item.text())
                }
                2 -> {
                    val image = ImageContentHolder(cellEnv)
                    addToContainer(image.cropCenter(), null)
                    image.bindContent(model, item.image())
                }
                8 -> {
                    val content = MarkdownContentHolder(cellEnv)
                    content.markdownView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    addToContainer(content.markdownView, null)
                    content.bindMarkdown(model, item.markdown())
                }
                3 -> {
                    val holder = MultiImageContentHolder(cellEnv)
                    addToContainer(holder.createContent(), null)
                    holder.bindContent(model, item.multiImage())
                }
                4 -> {
                    val holder = ItemContentHolder(cellEnv)
                    addToContainer(holder.createContent(), null)
                    holder.bindContent(model, item.itemCard())
                }
                9 -> {
                    val holder = ItemBuyContentHolder(cellEnv)
                    addToContainer(holder.contentView, null)
                    holder.bindContent(model, item.itemBuyCard())

                }
                6 -> {
                    val holder = ItemPublishContentHolder(cellEnv)
                    val content = holder.createView()
                    val block = CompositeContentWidthSetter(this)
                    // Only this branch passes a params block, and that block is built around this
                    // cell.
                    addToContainer(content, block)
                    holder.bindContent(model, item.itemPublishCard())
                }
                else -> {
                    val holder = UnknownContentHolder(cellEnv)
                    addToContainer(holder.view, null)
                    // Ordinals with no branch, such as 0 and 5, fall here and show the
                    // message-level fallback rather than the item's data, using an empty
                    // FallBackContent when boundMsg or its fallback is null.
                    holder.bind(model, cellEnv.boundMsg?.fallbackContent?: FallBackContent())
                }
            }
        }
    }
}
