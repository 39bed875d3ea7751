package com.beldalix.fleamarket.main.pool.modal

import android.view.View

import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

/**
 * Local helper tied to a specific resource id.
 */
internal class UserNickLookup(
    private val itemView: View,
) : () -> IGFText {
    /**
     * Throws at the non-null return if text_userNick is missing under itemView.
     */
    override fun invoke(): IGFText = itemView.findViewById<IGFText>(R.id.text_userNick)
}
