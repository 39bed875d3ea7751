package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

// Leaves the default layout params untouched.
internal object ImageLayoutNoop : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        // Returns Unit, so any values already set in params stay unchanged.
        return Unit
    }
}
