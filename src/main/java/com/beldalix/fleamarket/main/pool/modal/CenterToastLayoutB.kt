package com.beldalix.fleamarket.main.pool.modal

import android.view.Gravity
import android.widget.FrameLayout

// Centers the toast within its container.
internal val centerToastLayoutB: FrameLayout.LayoutParams.() -> Unit = {
    gravity = Gravity.CENTER
}
