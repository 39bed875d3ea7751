/*
 * Checks that the function returned by observeWithCancel stops the observer while its owner is
 * still active.
 */
package com.beldalix.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObserveWithCancelTest {
    /**
     * The owner stays RESUMED, so only the cancel can stop the observer.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun cancelStopsTheObserver() {
        val live = MutableLiveData(1)
        val seen = mutableListOf<Int>()
        // The owner is active, so the observer gets the current value 1 at once.
        val cancel = live.observeWithCancel(owner) { seen.add(it) }
        live.value = 2
        cancel()
        live.value = 3
        assertEquals(listOf(1, 2), seen)
    }
}
