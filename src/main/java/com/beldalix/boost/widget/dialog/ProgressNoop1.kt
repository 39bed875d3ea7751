package com.beldalix.boost.widget.dialog

object ProgressNoop1 : () -> Unit {
    /**
     * Empty callback for a () -> Unit slot that needs no action.
     */
    override fun invoke() {}
}
