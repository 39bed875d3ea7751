/*
 * Reads the sheet's whenUserCancel at call time and runs it only if set.
 */
package com.beldalix.boost.widget.dialog

class WhenUserCancelAction(private val sheet: CommonBottomSheetStub) : Function0<Unit> {
    override fun invoke() {
        sheet.whenUserCancel?.invoke()
    }
}
