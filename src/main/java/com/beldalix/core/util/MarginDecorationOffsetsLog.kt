/*
 * Builds, only when invoked, a log message giving the offsets a margin decoration set for one item
 * position.
 */
package com.beldalix.core.util

import android.graphics.Rect

internal class MarginDecorationOffsetsLog(
    private val position: Int,
    private val decoration: MarginItemDecoration,
    private val outRect: Rect
) : () -> String {
    override fun invoke(): String {
        return "position: $position, orientation: ${decoration.orientation}, outRect: ${outRect.toShortString()}"
    }
}
