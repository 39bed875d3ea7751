/*
 * Item long-click callback that ignores its arguments and always returns true.
 */
package com.beldalix.boost.multimedia.image

internal object ItemLongClickHandler : (Int, ScanModel) -> Boolean {
    override fun invoke(int: Int, scanModel: ScanModel): Boolean {
        return true
    }
}
