package com.beldalix.boost.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Follows the host page: the image counts as resumed while its page is resumed. */
class ImageLifecycleObserver(private val image: IGFImage, private val host: LifecycleOwner) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> image.resumed = true
            Lifecycle.Event.ON_PAUSE -> image.resumed = false
            Lifecycle.Event.ON_DESTROY -> host.lifecycle.removeObserver(this)
            else -> {}
        }
    }
}
