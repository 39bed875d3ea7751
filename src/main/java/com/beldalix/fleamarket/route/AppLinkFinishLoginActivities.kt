/*
 * Finishes every tracked login activity that is not already destroyed or finishing, then empties
 * the tracked set; it checks for the main thread before doing so.
 */
package com.beldalix.fleamarket.route

import com.beldalix.core.util.EasyThread
import com.beldalix.fleamarket.login.ActivityLiveness

private fun finishLoginActivities() {
    ActivityLiveness.activities.also { liveData ->
        EasyThread.checkMainThread("Can only finish LoginActivity in main thread.")
        liveData.value?.forEach { activity ->
            if (!activity.isDestroyed && !activity.isFinishing) {
                activity.finish()
            }
        }
        // Reset even when value was null, so later callers see no stale activities.
        liveData.value = setOf()
    }
}
