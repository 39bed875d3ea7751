/*
 * Renders markdown text for a chat cell in a lazily created view; a null text is bound as empty.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageContentMarkdown
import com.beldalix.boost.widget.MarkdownLiteView
import com.beldalix.fleamarket.chat.ChatModel

/**
 * markdown 内容持有者
 */
class MarkdownContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    val markdownView by lazy {
        // The width is read only once, when the view is first created.
        MarkdownLiteView(cellEnv.act).apply {
            // 设置最大宽度
            setMaxWidth(cellEnv.contentWidth)
        }
    }

    fun bindMarkdown(model: ChatModel, data: MessageContentMarkdown) {
        markdownView.setMarkdownText(data.text ?: "")
    }
}
