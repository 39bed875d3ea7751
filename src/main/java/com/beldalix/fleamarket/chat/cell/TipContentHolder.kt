/*
 * Holds the view of a tip message, inflating its layout lazily. bind resets the text's layout
 * params, sets the tip text and wires an optional link. A click launches openLink inside the
 * model's scope, and openLink opens the URL through the activity.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.beldalix.boost.msg.MessageContentTip
import com.beldalix.boost.openUrl
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

class TipContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv
    val content: View by lazy {
        View.inflate(cellEnv.act, R.layout.chat_item_content_tip, null)
    }
    val text: IGFText by lazy { content.findViewById(R.id.text) }
    val arrow: ImageView by lazy { content.findViewById(R.id.arrow) }

    suspend fun openLink(link: String) {
        cellEnv.act.run {
            openUrl(link)
        }
    }

    fun bind(model: ChatModel, data: MessageContentTip) {
        (text.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.width = 0
            it.gravity = Gravity.START
            text.layoutParams = it
        }
        text.text = data.text ?: ""
        // The arrow and click are shown only when a tip URL exists; a click opens the URL.
        data.tipUrl?.let { tipUrl ->
            arrow.isVisible = true
            text.setThrottledClickListener {
                model.runInScope { openLink(tipUrl) }
            }
        } ?: run {
            arrow.isVisible = false
            // An empty listener replaces any link click left from an earlier bind when the view is
            // reused for a tip without a URL.
            text.setOnClickListener { }
        }
    }
}
