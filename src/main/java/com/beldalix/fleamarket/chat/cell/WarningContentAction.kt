/*
 * Click action for a warning card: when the card has a url, it opens it via openWarningContentUrl
 * inside model.runInScope. The Context argument is unused, and a null url does nothing.
 */
package com.beldalix.fleamarket.chat.cell

import android.content.Context
import com.beldalix.boost.msg.MessageContentWarningCard
import com.beldalix.fleamarket.chat.ChatModel

internal class WarningContentAction(
    private val data: MessageContentWarningCard,
    private val model: ChatModel,
    private val holder: WarningContentHolder
) : (Context) -> Unit {
    override fun invoke(it: Context) {
        val url = data.url
        if (url != null) {
            model.runInScope {
                openWarningContentUrl(holder, url)
            }
        }
    }
}
