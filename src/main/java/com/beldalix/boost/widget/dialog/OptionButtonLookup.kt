package com.beldalix.boost.widget.dialog

import android.view.View
import com.beldalix.boost.R

internal class OptionButtonLookup(
    private val itemView: View
) : () -> View {
    /**
     * Looks up ll_button in the item view again on every call.
     */
    override fun invoke(): View {
        return itemView.findViewById(R.id.ll_button)
    }
}
