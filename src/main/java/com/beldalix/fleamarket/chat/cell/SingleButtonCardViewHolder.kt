/*
 * Finds the title, subtitle, description and action views of a single-button card in a given root
 * view, wraps the action view in a ButtonViewHolder, and offers a static helper that opens the
 * card's button url.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import android.view.View
import com.beldalix.boost.globalRun
import com.beldalix.boost.openUrl2
import com.beldalix.boost.msg.MessageContentSingleButtonCard
import com.beldalix.boost.widget.IGFText

/**
 * All lookups run once, when the holder is constructed, so rootView must already contain these
 * ids.
 */
class SingleButtonCardViewHolder(val rootView: View) {

    val titleText = rootView.findViewById<IGFText>(R.id.single_button_card_title)

    val subtitleText = rootView.findViewById<IGFText>(R.id.single_button_card_subtitle)

    val descText = rootView.findViewById<IGFText>(R.id.single_button_card_desc)

    val actionButton = rootView.findViewById<View>(R.id.single_button_card_action)

    val actionHolder = ButtonViewHolder(actionButton)

    companion object {
        @JvmStatic
        fun openButtonUrl(data: MessageContentSingleButtonCard, context: Context?) {
            // With no button url nothing happens. With one, the context must not be null, because
            // !! throws otherwise.
            val buttonUrl = data.buttonUrl
            if (buttonUrl != null) {
                context!!.globalRun { context.openUrl2(buttonUrl) }
            }
        }
    }
}
