/*
 * Turns a click into an option-sheet action: kind 0 reports the host sheet's cancelOption, then
 * dismisses the sheet through its callbacks; any other kind passes the payload item to the target
 * handler.
 */
package com.beldalix.boost.widget.dialog

import android.view.View

class DialogClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val host = target as MultiOptionButtonSheetDialog
                val buildContext = payload as BottomSheetCallbacks<*>
                host.onClick(host.cancelOption)
                buildContext.dismiss()
            }
            else -> {
                // The target must be a function taking a MultiOptionItem; OptionAdapter builds
                // this listener with kind 1 and its onClick.
                val handler = target as (MultiOptionItem) -> Unit
                val item = payload as MultiOptionItem
                handler(item)
            }
        }
    }
}
