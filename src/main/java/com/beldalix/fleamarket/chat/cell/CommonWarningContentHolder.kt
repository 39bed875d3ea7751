package com.beldalix.fleamarket.chat.cell

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout

/**
 * Views are built lazily from cellInfo, so a view never read is never built and each is built at
 * most once per holder.
 */
internal class CommonWarningContentHolder(override val cellInfo: CellInfo) : CellInfoProvider {

    /**
     * Typed as View here, unlike the IGFText content in WarningContentHolder.
     */
    val content: View by lazy { cellInfo.buildContent() }
    val titleText: IGFText by lazy { cellInfo.buildTitleText() }

    val leftIcon:AppCompatImageView  by lazy { cellInfo.buildLeftIcon() }
    val rightArrow:AppCompatImageView  by lazy { cellInfo.buildRightArrow() }
    val titleZone:IGFrameLayout   by lazy { cellInfo.buildTitleZone() }

    val warningText:IGFText by lazy { cellInfo.buildWarningText() }

    val cardBg: View by lazy { cellInfo.buildCardBg() }

    val layoutTest: IGFrameLayout  by lazy { cellInfo.buildLayoutTest() }

}
