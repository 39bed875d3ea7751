/*
 * Mirrors the observed lifecycle onto the host view's own lifecycle. Stop and pause both clear the
 * resumed flag and drop the host to STARTED. Resume sets the flag, but it only raises the host to
 * RESUMED while the host is onstage.
 */
package com.beldalix.boost.widget

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 宿主生命周期观察器
 * 同步宿主的 resumed 标记与生命周期状态
 */
class HostLifecycleObserver(
    val host: LifecycleSupportView,
    val lifecycleRegistry: Lifecycle
) : DefaultLifecycleObserver {

    /**
     * Unregisters itself from the lifecycle it observes, so no callbacks arrive after destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleRegistry.removeObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        host.resumed = false
        host.lifecycle.currentState = Lifecycle.State.STARTED
    }

    override fun onPause(owner: LifecycleOwner) {
        host.resumed = false
        host.lifecycle.currentState = Lifecycle.State.STARTED
    }

    override fun onResume(owner: LifecycleOwner) {
        host.resumed = true
        // When the host is not onstage, only the flag changes and the host state stays as it was.
        if (host.onstage) host.lifecycle.currentState = Lifecycle.State.RESUMED
    }
}
