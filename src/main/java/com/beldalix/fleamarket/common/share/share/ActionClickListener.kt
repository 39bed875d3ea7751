package com.beldalix.fleamarket.common.share.share

import android.view.View

// One click listener shared by several call sites; kind tells which one created it.
class ActionClickListener(
    val kind: Int,
    val action: (() -> Unit)?,
) : View.OnClickListener {
    /**
     * Every kind, including unknown ones, just runs action. A null action makes the click do
     * nothing.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> action?.invoke()
            1 -> action?.invoke()
            2 -> action?.invoke()
            3 -> action?.invoke()
            4 -> action?.invoke()
            5 -> action?.invoke()
            6 -> action?.invoke()
            else -> action?.invoke()
        }
    }
}
