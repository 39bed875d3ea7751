package com.beldalix.boost.widget.dialog

import android.view.View
import com.beldalix.boost.widget.IGFrameLayout

// Re-aligns the left button's height with the action zone when they differ.
internal class AlertLeftHeightSync(
    private val actionZone: View,
    private val left: IGFrameLayout
) : () -> Unit {
    /**
     * Equal heights post nothing; a mismatch queues one resync run.
     */
    override fun invoke() {
        if (actionZone.height != left.height) {
            // Posted, so the resync runs later on the view's message queue; 0 marks the left side.
            actionZone.post(HeightSyncRunnable(actionZone, left, 0))
        }
    }
}
