package com.beldalix.boost.multimedia

import android.app.Activity

/** Unregisters the image observer from the activity's content resolver. */
private class MediaObserveImageUnregister(
    private val activity: Activity,
    private var observer: MediaStoreObserver
) : () -> Unit {

    override fun invoke() {
        unregister()
    }

    /**
     * Uses the same activity's resolver that the observer was registered with.
     */
    fun unregister() {
        activity.contentResolver.unregisterContentObserver(observer)
    }
}
