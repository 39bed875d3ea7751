package com.beldalix.boost.widget

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Runs its action once, when the observed lifecycle is destroyed. */
class LifecycleDestroyObserver(private val action: () -> Unit) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) = action()
}
