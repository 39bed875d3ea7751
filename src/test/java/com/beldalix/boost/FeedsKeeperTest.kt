package com.beldalix.boost

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedsKeeperTest {

    /** The page state a feed list shows: an empty first page is the empty state, a failed one the error with its code. */
    @Test
    fun firstPageOutcomeSetsThePageState() {
        val empty = FeedsKeeper<String>(loader = { _, _ -> LoadedFeeds(emptyList<String>(), false) })
        val failed = FeedsKeeper<String>(loader = { _, _ -> KeyValueEvent("NETWORK_ERROR", "offline") })
        val states = listOf(empty, failed).map { keeper ->
            var state: Any? = null
            keeper.showState.observeForever { state = it }
            val job = CoroutineScope(Dispatchers.Main).launch { keeper.refresh() }
            while (!job.isCompleted) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            state
        }
        assertTrue(states[0] is IdleState)
        assertEquals("NETWORK_ERROR", (states[1] as MessageState).message)
    }
}
