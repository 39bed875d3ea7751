/*
 * Holds the views of a double-button card, looked up once by id from rootView, and wraps the
 * action container in a ButtonViewHolder.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

class CardViewHolder(owner: DoubleButtonCardBinder, rootView: View) {
    val owner: DoubleButtonCardBinder = owner
    val rootView: View = rootView

    /**
     * Each lookup is assigned to a non-null type, so a layout missing the id throws during
     * construction.
     */
    val primaryText: IGFText = rootView.findViewById(R.id.primary_text)
    val secondaryText: IGFText = rootView.findViewById(R.id.secondary_text)
    val tertiaryText: IGFText = rootView.findViewById(R.id.tertiary_text)
    val actionContainer: View =rootView.findViewById(R.id.action_container)
    val actionBar: ButtonViewHolder = ButtonViewHolder(actionContainer)
}
