/*
 * Item click callback that accepts an index and ScanModel and does nothing.
 */
package com.beldalix.boost.multimedia.image

internal object ItemClickIgnorer : (Int, ScanModel) -> Unit {
    override fun invoke(int: Int, scanModel: ScanModel) {}
}
