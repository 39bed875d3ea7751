/*
 * Finds the layout_test frame in the warning content; CommonWarningTitleZoneFitter checks its
 * width after layout.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFrameLayout

internal class CommonWarningLayoutTestLookup(private val holder: CommonWarningContentHolder) : () -> IGFrameLayout {
    override fun invoke(): IGFrameLayout {
        return holder.content.findViewById(R.id.layout_test)
    }

}
