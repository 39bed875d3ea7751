/*
 * Holds only a warning cell's content, title and text views; each is resolved on first read and
 * then cached.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.widget.IGFText

class WarningContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    val content: View by lazy(WarningContentViewFactory(this))
    val titleText: IGFText by lazy(WarningContentTitleLookup(this))

    val warningText:IGFText by lazy(WarningContentTextLookup(this))

}
