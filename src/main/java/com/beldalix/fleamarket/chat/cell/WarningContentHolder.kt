package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFText

/**
 * Each view is built from cellInfo on first read, then reused.
 */
internal class WarningContentHolder(override val cellInfo: CellInfo) : CellInfoProvider {

    val content: IGFText by lazy { cellInfo.buildContent() }
    val titleText: IGFText by lazy { cellInfo.buildTitleText() }

    val warningText:IGFText by lazy { cellInfo.buildWarningText() }

}
