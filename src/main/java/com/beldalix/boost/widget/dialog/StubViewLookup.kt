/*
 * Finds the nested BottomSheetStub inside the sheet by id on every invocation.
 */
package com.beldalix.boost.widget.dialog

import com.beldalix.boost.R

class StubViewLookup(private val sheet: CommonBottomSheetStub) : Function0<BottomSheetStub> {
    override fun invoke(): BottomSheetStub = sheet.findViewById(R.id.bss_bottom_sheet_stub)
}
