package com.beldalix.boost.widget.dialog

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R

/**
 * An option tap calls onClick with that option and then dismisses the sheet. The cancel row calls
 * onClick with cancelOption and then dismisses the sheet.
 */
class MultiOptionButtonSheetDialog(
    val context: AppCompatActivity,
    val options: List<MultiOptionItem>,
    val onClick: (MultiOptionItem) -> Unit
) {

    /**
     * The "CANCEL" key is how onClick can tell the cancel row from real options, so option keys
     * should not reuse it.
     */
    val cancelOption = MultiOptionItem("CANCEL", context.getString(R.string.action_cancel), null)

    /**
     * Returns when the sheet is dismissed or the coroutine is cancelled, and at once if the
     * activity is finishing or destroyed.
     */
    suspend fun show() {
        EasyDialog.showBottomSheet<Any?>(context, closable = false, builder = OptionSheetContent(this))
    }
}
