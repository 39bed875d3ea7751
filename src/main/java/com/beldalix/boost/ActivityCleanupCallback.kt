/*
 * Removes a destroyed Activity's observer set from DeepLinkObserverRegistry when the lifecycle
 * callbacks report its destruction.
 */
package com.beldalix.boost

import android.app.Activity
import com.beldalix.core.base.ActivityHookAdapter

class ActivityCleanupCallback : ActivityHookAdapter() {
    override fun onDestroyed(act: Activity) {
        DeepLinkObserverRegistry.observersByActivity.remove(act)
    }
}
