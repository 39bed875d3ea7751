package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageContentMarkdown
import com.beldalix.boost.widget.MarkdownLiteView
import com.beldalix.fleamarket.chat.ChatModel

/**
 * markdown 内容持有者
 */
class MarkdownContentHolder(override val cellEnv: CellInfo) : CellInfoProvider {

    val markdownView by lazy {
        MarkdownLiteView(cellEnv.act).apply {
            // 设置最大宽度
            setMaxWidth(cellEnv.cellWidth)
        }
    }

    fun bindMarkdown(model: ChatModel, data: MessageContentMarkdown) {
        markdownView.setMarkdownText(data.text ?: "")
    }
}
