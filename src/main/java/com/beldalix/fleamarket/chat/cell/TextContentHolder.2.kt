package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.chat.ChatModel

class TextContentHolder(override val cellEnv: CellInfo) : CellInfoProvider {

    val root: View by lazy { TextContentRootInit(this).invoke() }

    val text: IGFText by lazy { TextContentTextInit(this).invoke() }

    val replyStub: View by lazy { TextContentReplyStubInit(this).invoke() }

    val replyText: IGFText by lazy { TextContentReplyTextInit(this).invoke() }

    fun bind(model: ChatModel, data: MessageContentText) {
        // A null text clears the view instead of keeping the old string.
        text.text = data.text ?: ""

        // 处理回复相关
        val msgDO = cellEnv.boundMsg
        // A missing bound message, a missing extensions map and a missing key all mean there is no
        // reply.
        val replyContent = msgDO?.extensions?.get("replyText")

        // An empty reply string hides the stub too.
        if (!replyContent.isNullOrEmpty()) {
            replyStub.visibility = View.VISIBLE
            replyText.text = replyContent
        } else {
            replyStub.visibility = View.GONE
        }
    }
}
