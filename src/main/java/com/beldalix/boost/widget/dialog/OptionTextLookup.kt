package com.beldalix.boost.widget.dialog

import android.view.View
import com.beldalix.boost.R
import com.beldalix.boost.widget.IGFText

internal class OptionTextLookup(
    private val itemView: View
) : () -> IGFText {
    /**
     * Looks up tv_action_name in the item view again on every call.
     */
    override fun invoke(): IGFText {
        return itemView.findViewById(R.id.tv_action_name)
    }
}
