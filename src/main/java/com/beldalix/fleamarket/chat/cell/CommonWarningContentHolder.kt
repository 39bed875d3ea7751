/*
 * Holds the views of a warning card cell for the CellInfo it wraps, and getCellInfo returns that
 * CellInfo. Each view property is resolved on first read by its own lookup object, which is given
 * this holder. Kotlin's synchronized lazy then caches the view for the holder's lifetime.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout

class CommonWarningContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    val content: View by lazy (CommonWarningContentViewFactory(this))
    val titleText: IGFText by lazy (CommonWarningTitleTextLookup(this))

    val leftIcon:IGFImage  by lazy (CommonWarningLeftIconLookup(this))
    val rightArrow:IGFImage  by lazy (CommonWarningRightArrowLookup(this))
    val titleZone:View   by lazy (CommonWarningTitleZoneLookup(this))

    val warningText:IGFText by lazy (CommonWarningTextLookup(this))

    val cardBg: View by lazy (CommonWarningCardBgLookup(this))

    val layoutTest: IGFrameLayout  by lazy (CommonWarningLayoutTestLookup(this))

}
