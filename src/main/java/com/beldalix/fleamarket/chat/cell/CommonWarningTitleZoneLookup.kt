/*
 * Finds the title_zone view in the warning content; CommonWarningTitleZoneFitter resizes it.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

internal class CommonWarningTitleZoneLookup(private val holder: CommonWarningContentHolder) : () -> View {
    override fun invoke(): View {
        return holder.content.findViewById(R.id.title_zone)
    }

}
