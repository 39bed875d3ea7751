package com.beldalix.boost

import android.os.Looper
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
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

    /** A refresh started while a loaded next page is on its way to the list: the page belongs to the old list, so
     *  it is not appended and the list shows the refresh running. */
    @Test
    fun aRefreshStartedAsTheNextPageArrivesDropsThatPage() {
        val looper = shadowOf(Looper.getMainLooper())
        val nextPage = CompletableDeferred<Unit>()
        val refreshed = CompletableDeferred<Unit>()
        val calls = AtomicInteger()
        val keeper = FeedsKeeper<String>(loader = { _, _ ->
            when (calls.incrementAndGet()) {
                1 -> LoadedFeeds(listOf("a", "b"), true)
                2 -> nextPage.await().let { LoadedFeeds(listOf("c"), true) }
                else -> refreshed.await().let { LoadedFeeds(listOf("a", "b"), true) }
            }
        })
        val scope = CoroutineScope(Dispatchers.Main)
        fun idleUntil(done: () -> Boolean) {
            repeat(500) {
                if (done()) return
                looper.idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            throw AssertionError("timed out")
        }
        val first = scope.launch { keeper.refresh() }
        idleUntil { first.isCompleted }
        scope.launch { keeper.loadMore() }
        idleUntil { calls.get() == 2 }
        nextPage.complete(Unit)
        // The page is loaded and waits for the main thread; the user pulls to refresh before it gets there.
        repeat(500) { if (looper.isIdle) Thread.sleep(10) }
        scope.launch(start = CoroutineStart.UNDISPATCHED) { keeper.refresh() }
        looper.idle()
        assertEquals(listOf("a", "b"), keeper.feeds.value)
        assertTrue(keeper.loadState.value is StartEvent)
        refreshed.complete(Unit)
    }
}
