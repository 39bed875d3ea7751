package com.beldalix.boost.widget

import com.facebook.appevents.cloudbridge.d_2

class TabLayoutRunnable(
    val tabLayout: IGFTabLayout, private val mode: Int
) : Runnable{

    override fun run() {
        // Every mode value leads to the same call on tabLayout.
        when(mode) {
            0 -> {
                d_2.e(tabLayout)
            }
            else -> { d_2.e(tabLayout) }
        }
    }
}
