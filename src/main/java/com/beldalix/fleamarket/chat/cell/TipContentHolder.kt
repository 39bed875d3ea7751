package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.widget.ImageView
import com.beldalix.boost.openUrl
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

class TipContentHolder(private val cellEnv: CellInfoProvider) {
    val content: View by lazy {
        View.inflate(cellEnv.getContext(), R.layout.chat_item_content_tip, null)
    }
    /**
     * Reading text or arrow inflates content first.
     */
    val text: IGFText by lazy { content.findViewById(R.id.text) }
    val arrow: ImageView by lazy { content.findViewById(R.id.arrow) }

    /**
     * Uses the cell's context as receiver, so the link opens from the current screen.
     */
    suspend fun openLink(link: String) {
        cellEnv.getContext().run {
            openUrl(link)
        }
    }
}
