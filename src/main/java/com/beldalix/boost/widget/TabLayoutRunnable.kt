/*
 * Runnable that tells the tab layout its children's visibility changed; mode 0 and every other
 * mode make the same call.
 */
package com.beldalix.boost.widget

import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged

class TabLayoutRunnable(
    val tabLayout: IGFTabLayout, private val mode: Int
) : Runnable{

    override fun run() {
        when(mode) {
            0 -> {
                tabLayout.notifyChildrenVisibilityChanged()
            }
            else -> { tabLayout.notifyChildrenVisibilityChanged() }
        }
    }
}
