package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.EasyKt
import com.beldalix.fleamarket.R

class TextContentHolder(private val cellEnv: CellInfoProvider) {
    /**
     * Inflated on first access with no parent, so the layout's root params are not applied until
     * it is added.
     */
    val root: View by lazy {
        View.inflate(cellEnv.getContext(), R.layout.chat_item_content_text, null)
    }
    val text: IGFText by lazy {
        // Throws if the layout lacks this id; marking happens once, on first access.
        root.findViewById<IGFText?>(R.id.text)!!.apply {
            EasyKt.markView(this)
        }
    }
    val replyStub: View by lazy { root.findViewById(R.id.reply_stub) }
    val replyText: IGFText by lazy {
        root.findViewById<IGFText?>(R.id.reply_text)!!.apply {
            EasyKt.markView(this)
        }
    }
}
