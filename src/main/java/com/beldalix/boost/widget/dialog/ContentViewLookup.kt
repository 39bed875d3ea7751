/*
 * Looks up the sheet's content RelativeLayout by id on every invocation, without caching the
 * result.
 */
package com.beldalix.boost.widget.dialog

import android.widget.RelativeLayout
import com.beldalix.boost.R

class ContentViewLookup(private val sheet: CommonBottomSheetStub) : Function0<RelativeLayout> {
    override fun invoke(): RelativeLayout = sheet.findViewById(R.id.rl_bottom_sheet_content)
}
