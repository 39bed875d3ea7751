/*
 * Holds the views of a plain text message. The layout is inflated the first time root is read, and
 * the text and reply views are then looked up lazily from it. bind sets the message text and shows
 * a reply strip only when the bound message has a replyText extension.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.markView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

class TextContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv
    val root: View by lazy {
        View.inflate(cellEnv.act, R.layout.chat_item_content_text, null)
    }
    val text: IGFText by lazy {
        // The non-null assertion throws if the inflated layout has no R.id.text view.
        root.findViewById<IGFText?>(R.id.text)!!.apply {
            markView()
        }
    }
    val replyStub: View by lazy { root.findViewById(R.id.reply_stub) }
    val replyText: IGFText by lazy {
        root.findViewById<IGFText?>(R.id.reply_text)!!.apply {
            markView()
        }
    }

    fun bind(model: ChatModel, data: MessageContentText) {
        text.text = data.text ?: ""

        // 处理回复相关
        val msgDO = cellEnv.boundMsg
        val replyContent = msgDO?.extensions?.get("replyText")

        // A null or empty replyText sets the stub to GONE so it takes no space. replyText itself
        // is only looked up when there is reply content to show.
        if (!replyContent.isNullOrEmpty()) {
            replyStub.visibility = View.VISIBLE
            replyText.text = replyContent
        } else {
            replyStub.visibility = View.GONE
        }
    }
}
