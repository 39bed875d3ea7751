package com.beldalix.boost.widget.dialog

internal class ConfirmListener(
    private val listener: (Any?) -> Unit, private val dialog: CommonBottomSheetDialog2<Any>
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // If the listener throws, dialog.dismiss() is not reached.
        listener.invoke(result)
        dialog.dismiss()
    }
}
