package com.beldalix.boost.widget.dialog

import android.view.View
import com.beldalix.boost.widget.IGFrameLayout

// Re-aligns the right button's height with the action zone when they differ.
internal class AlertRightHeightSync(
    private val actionZone: View,
    private val right: IGFrameLayout
) : () -> Unit {
    /**
     * Equal heights post nothing; a mismatch queues one resync run.
     */
    override fun invoke() {
        if (actionZone.height != right.height) {
            // Posted, so the resync runs later on the view's message queue; 1 marks the right
            // side.
            actionZone.post(HeightSyncRunnable(actionZone, right, 1))
        }
    }
}
