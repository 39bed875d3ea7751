/*
 * Keeps a paged feed list in LiveData, fetching pages through the supplied loader on the IO
 * dispatcher and publishing results on the main thread. Each refresh, loadMore and clear takes a
 * new requestId, and a finished load writes its result only if its id is still the latest, so a
 * later refresh or clear discards an older in-flight page. loadingCounter lets one loadMore run at
 * a time; refresh forces it to 1 and clear to 0. Mediators and predicates combine loadState with
 * whether the list is empty.
 */
package com.beldalix.boost

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.beldalix.core.util.passInterval
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import com.beldalix.core.util.MainThreadMediator
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The loader returns (errorCode, hasMore, list); only errorCode 0 is applied, and a null list
 * counts as empty.
 */
class FeedsKeeper<T : Any>(
    val logTag: String? = null,
    val assignFeedsFilterKey: T.() -> String,
    val loader: (request: String, refresh: Boolean, skip: Int, count: Int) -> Triple<Int, Boolean, List<T>?>,
) {
    // 我们的 Feeds 列表
    val feedsList: MutableLiveData<MutableList<T>?> = MutableLiveData()
    val loadState: MutableLiveData<Any?> = MutableLiveData(IdleEvent())
    /**
     * Null until a load succeeds and again after clear; only an explicit false stops loadMore.
     */
    val hasNext: MutableLiveData<Boolean?> = MutableLiveData()
    val firstPage: Int = 1
    val pageSize: Int = 20
    /**
     * 0 when no load holds the slot, 1 while a loadMore or refresh does.
     */
    private val loadingCounter: AtomicInteger = AtomicInteger(0)
    private val requestId: AtomicLong = AtomicLong()

    private val pendingFeeds: LinkedHashSet<T> = linkedSetOf()

    private val lastLoadTime: AtomicLong = AtomicLong(-1L)

    private val refreshState: MutableLiveData<FlowState?> = MutableLiveData()

    val updateState: MutableLiveData<FlowState?> = MutableLiveData()

    val refreshing: MainThreadMediator by lazy {
        MainThreadMediator().apply {
            addSource(loadState) { value = it is SortedState }
        }
    }

    private val loading: MainThreadMediator by lazy {
        MainThreadMediator().apply {
            addSource(loadState) { value = it is LoadingMoreEvent }
        }
    }

    private val showState: MainThreadMediator by lazy {
        MainThreadMediator().apply {
            // Re-emits the current loadState whenever the list changes, so observers can recheck
            // the empty or non-empty predicates below.
            addSource(feedsList) { value = loadState.value }
            addSource(loadState) { value = it }
        }
    }

    fun isSortedWithoutFeeds(): Boolean =
        loadState.value is SortedState && feedsList.value.isNullOrEmpty()

    fun isLoadingMoreWithFeeds(): Boolean =
        loadState.value is LoadingMoreEvent && !feedsList.value.isNullOrEmpty()

    fun isLoadMoreFailedWithFeeds(): Boolean =
        loadState.value is LoadMoreFailedEvent && !feedsList.value.isNullOrEmpty()

    fun isIdleWithoutFeeds(): Boolean =
        loadState.value is IdleEvent && feedsList.value.isNullOrEmpty()

    fun isFailedWithoutFeeds(): Boolean =
        loadState.value is FailedEvent && feedsList.value.isNullOrEmpty()

    fun isNoDataWithoutFeeds(): Boolean =
        loadState.value is NoDataEvent && feedsList.value.isNullOrEmpty()

    private fun log(message: String) {
        logTag?.let {
            DebugLogger.log(it, debug = false, message = { "[FeedsKeeper]=>$message" })
        }
    }

    suspend fun insertFeeds(list: List<T>) {
        if (list.isEmpty()) return
        withContext(Dispatchers.Main) {
            // Prepends the new items on a fresh copy, so observers get a new list instance.
            feedsList.value = feedsList.value.orEmpty().toMutableList().apply { addAll(0, list) }
        }
    }

    suspend fun loadMore() {
        val id = SystemClock.uptimeMillis().toString()
        // at most one load per second
        if (!passInterval(lastLoadTime, SystemClock.uptimeMillis(), 1000L)) {
            log("[$id]=>load too fast")
            return
        }
        if (hasNext.value == false) {
            log("[$id]=>try load, but no more")
            return
        }
        log("[$id]=>try load")
        withContext(Dispatchers.Main) {
            // A second call while a page is still loading returns here without fetching.
            if (!loadingCounter.compareAndSet(0, 1)) return@withContext
            val myRequestId = requestId.incrementAndGet()
            try {
                // Page index from the items already held: 40 items with pageSize 20 and firstPage
                // 1 gives 40 / 20 + 1 = 3, and by integer division 45 items also give 3.
                val skip = (feedsList.value?.size ?: 0) / pageSize + firstPage
                val (errorCode, hasMore, list) = withContext(Dispatchers.IO) {
                    loader("$id@$skip", false, skip, pageSize)
                }
                // a newer request has replaced this one
                if (requestId.get() == myRequestId && errorCode == 0) {
                    // Appends on a copy so LiveData emits a new list; a failed page leaves the
                    // list, hasNext and loadState unchanged.
                    feedsList.value = (feedsList.value.orEmpty() + list.orEmpty()).toMutableList()
                    hasNext.value = hasMore
                }
            } finally {
                // A newer refresh or clear owns the counter now; leave it as they set it.
                if (requestId.get() == myRequestId) loadingCounter.set(0)
            }
        }
    }

    suspend fun refresh(
        loading: Boolean = false,
        reset: ((FeedsKeeper<T>, T) -> T?)? = null,
    ) {
        val id = SystemClock.uptimeMillis().toString()
        log("[$id]=>try refresh")
        withContext(Dispatchers.Main) {
            // Rewrites each held item before the reload, dropping any that reset maps to null;
            // this interim list is shown while the loader runs.
            if (reset != null) {
                feedsList.value = feedsList.value.orEmpty().mapNotNull {
                    reset(this@FeedsKeeper, it)
                }.toMutableList()
            }
            val myRequestId = requestId.incrementAndGet()
            // Set unconditionally, so a refresh goes ahead during a loadMore and blocks new
            // loadMore calls until it ends; the older loadMore result fails the id check.
            loadingCounter.set(1)
            try {
                val (errorCode, hasMore, list) = withContext(Dispatchers.IO) {
                    loader("$id@$firstPage", loading, firstPage, pageSize)
                }
                if (requestId.get() == myRequestId && errorCode == 0) {
                    // Success replaces the whole list with the first page and returns loadState to
                    // idle.
                    feedsList.value = list.orEmpty().toMutableList()
                    hasNext.value = hasMore
                    loadState.value = IdleEvent()
                }
            } finally {
                // A newer refresh or clear owns the counter now; leave it as they set it.
                if (requestId.get() == myRequestId) loadingCounter.set(0)
            }
        }
    }

    suspend fun setInitialFeeds(list: List<T>) {
        // Seeds the list only when nothing is held yet; otherwise the given items are ignored.
        if (!feedsList.value.isNullOrEmpty()) return
        withContext(Dispatchers.Main) {
            feedsList.value = list.toMutableList()
        }
    }

    fun clear() {
        EasyThread.runOnMainThread {
            loadingCounter.set(0)
            // Invalidates any in-flight load or refresh, so both its result and its counter reset
            // are skipped.
            requestId.incrementAndGet()
            pendingFeeds.clear()
            feedsList.value = null
            hasNext.value = null
            loadState.value = IdleEvent()
        }
    }
}
