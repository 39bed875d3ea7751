/*
 * Finds the sheet's mark view by id anew on every invocation.
 */
package com.beldalix.boost.widget.dialog

import android.view.View
import com.beldalix.boost.R

class MarkViewLookup(private val sheet: CommonBottomSheetStub) : Function0<View> {
    override fun invoke(): View = sheet.findViewById(R.id.v_bottom_sheet_mark)
}
