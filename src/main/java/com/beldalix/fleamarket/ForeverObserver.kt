package com.beldalix.fleamarket

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.beldalix.fleamarket.main.MainActivity

/**
 * Runs [block] each time the main activity resumes, until it is removed from [Forerunner]'s
 * lifecycle.
 */
class ForeverObserver(private val block: (MainActivity) -> Unit) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        Forerunner.getCurrentActivity()?.let(block)
    }
}
