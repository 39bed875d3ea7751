/*
 * Holds a paged list of items for UI observers and fills it through the given loader. LiveData
 * writes happen on Main and loader calls on IO. refresh starts a new session stamped with uptime
 * and loads firstPage, while loadMore asks for the page after the last one applied. Each result is
 * checked against the session id and page counter before it is written, so answers from a
 * superseded refresh or an out-of-order page are logged and dropped. loadState feeds the
 * refreshing, loading and showState mediators, and insertFeeds, deleteFeeds and setInitialFeeds
 * edit the list without touching the session.
 */
package com.beldalix.boost

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.min

/**
 * Keeps a paged feed list in LiveData. loader(page, pageSize) answers LoadedFeeds or KeyValueEvent;
 * refresh loads firstPage, loadMore the page after the last one loaded.
 */
open class FeedsKeeper<T : Any>(private val logTag: String = "FEEDS",
                       private val filterKeyAssigner: (T) -> Any? = { null },
                       private val loader: suspend FeedsKeeper<T>.(Int, Int) -> BaseEvent,
                       private val pageSize: Int = 20,
                       private val firstPage: Int = 1) {

    // Current session id, set by refresh; the compareAndSet(x, x) calls below only test it for
    // equality, so an older session's result fails the test.
    private val requestId = AtomicLong()
    // Number of the last page applied in this session: refresh resets it to firstPage, and each
    // accepted loadMore result advances it by one.
    private val loadingCounter = AtomicInteger()
    /** IdleEvent until the first load starts: the pages start a tab's first load from it. */
    val loadState = MutableLiveData<AppEvent2>(IdleEvent())
    // Filter keys already delivered in the session. Null keys are never stored, so items whose key
    // is null are never filtered out; with the default assigner nothing is filtered.
    private val pendingFeeds = mutableSetOf<Any>()
    val hasNext = MutableLiveData<Boolean>(true)
    val feeds = MutableLiveData<List<T>>()
    // Pairs a marker string with the full list. Refreshes and loaded pages use the session id,
    // setInitialFeeds uses uptime, and clear uses an empty string; insertFeeds and deleteFeeds
    // keep the existing marker.
    val refreshState = MutableLiveData<Pair<String?, List<T>>>()

    fun clear() {
        // refreshState is set before feeds, so its observers see the emptied list first.
        refreshState.value = "" to emptyList<T>()
        feeds.value = emptyList()
    }

    fun log(info: String) {
        DebugLogger.log(logTag) { info }
    }

    suspend fun insertFeeds(form: Int, feeds: List<T>) {
        withContext(Dispatchers.Main) {
            val oldData = this@FeedsKeeper.feeds.value ?: emptyList<T>()
            // The insert position is clamped to the list size. With 3 items and form 5, the new
            // items go at the end; with form 0 they go in front.
            val insertable = min(oldData.size, form)
            this@FeedsKeeper.feeds.value = oldData.take(insertable) + feeds + oldData.drop(insertable)
            refreshState.value = (refreshState.value?.first ?: "") to (this@FeedsKeeper.feeds.value ?: emptyList())
        }
    }

    suspend fun deleteFeeds(feeds: List<T>, same: (T, T) -> Boolean = { a, b -> a == b }) {
        withContext(Dispatchers.Main) {
            // When feeds was never set, nothing is filtered, but refreshState is still re-emitted
            // below.
            this@FeedsKeeper.feeds.value?.let { current ->
                this@FeedsKeeper.feeds.value = current.filter { item -> feeds.none { dataItem -> same(item, dataItem) } }
            }
            refreshState.value = (refreshState.value?.first ?: "") to (this@FeedsKeeper.feeds.value ?: emptyList())
        }
    }

    suspend fun setInitialFeeds(feeds: List<T>) {
        withContext(Dispatchers.Main) {
            // Only fills an empty or unset list, so initial data never overwrites what a refresh
            // or earlier call produced.
            if (this@FeedsKeeper.feeds.value.isNullOrEmpty().not()) {
                return@withContext
            }
            this@FeedsKeeper.feeds.value = feeds
            refreshState.value = SystemClock.uptimeMillis().toString() to feeds
        }
    }

    suspend fun loadMore(mark: String = logTag, then: (suspend (BaseEvent) -> Unit)? = null) {
        withContext(Dispatchers.Main) {
            // Only one load runs at a time: no loadMore while a refresh (StartEvent) or another
            // loadMore (ReadyEvent) is pending. After a failed page (PairEvent) a retry is
            // allowed.
            if (loadState.value is StartEvent || loadState.value is ReadyEvent) {
                return@withContext
            } else if (feeds.value.isNullOrEmpty()) {
                return@withContext
            }
            loadState.value = ReadyEvent()
            // Session and page are captured on Main before the IO call, so the result can later be
            // matched against them. After a refresh with firstPage 1, this requests page 2.
            val useSession = requestId.get()
            val currPageNumber = loadingCounter.get()
            withContext(Dispatchers.IO) {
                loadMorePage(mark, currPageNumber + 1, useSession, currPageNumber, then)
            }
        }
    }

    private suspend fun loadMorePage(mark: String,
                                     usePageNumber: Int,
                                     useSession: Long,
                                     currPageNumber: Int,
                                     then: (suspend (BaseEvent) -> Unit)?) {
        try {
            log("[$mark]=>loading page $usePageNumber")
            val result = loader(this, usePageNumber, pageSize)
            when (result) {
                is KeyValueEvent -> loadMoreOnError(useSession, currPageNumber, then, mark, usePageNumber, result)
                is LoadedFeeds -> loadMoreOnSuccess(useSession, currPageNumber, usePageNumber, then, mark, result)
            }
        }
        catch (e: Throwable) {
            val se = e as? LoadException
            // Any thrown error becomes a KeyValueEvent. A LoadException supplies its code and msg,
            // and any other error uses its message for both.
            loadMoreOnError(useSession, currPageNumber, then, mark, usePageNumber, KeyValueEvent(se?.code ?: e.message, se?.msg ?: e.message))
        }
    }

    private suspend fun loadMoreOnSuccess(useSession: Long,
                                          currPageNumber: Int,
                                          usePageNumber: Int,
                                          then: (suspend (BaseEvent) -> Unit)?,
                                          mark: String,
                                          result: LoadedFeeds) {
        @Suppress("UNCHECKED_CAST")
        val loaded = result.list as List<T>
        val applied = withContext(Dispatchers.Main) {
            // A page from an older session, or one that no longer follows the current page, is dropped
            if (!requestId.compareAndSet(useSession, useSession) || !loadingCounter.compareAndSet(currPageNumber, usePageNumber)) {
                log("[$mark]=>load page $usePageNumber success, but dropped")
                return@withContext false
            }
            // Skip items whose key was already delivered in this session
            val filteredFeeds = loaded.filter {
                filterKeyAssigner(it) !in pendingFeeds
            }
            pendingFeeds.addAll(filteredFeeds.mapNotNull { filterKeyAssigner(it) })
            if (loaded.size != filteredFeeds.size) {
                log("[$mark]=>load success, but data filtered, before:${loaded.size} after:${filteredFeeds.size}")
            }
            hasNext.value = result.hasMore
            // Loaded pages are appended, never merged, so the order of items follows the order of
            // pages.
            feeds.value = (feeds.value ?: emptyList()) + filteredFeeds
            refreshState.value = useSession.toString() to (feeds.value ?: emptyList())
            loadState.value = SortedState(SessionBoundRoute(useSession.toString()))
            true
        }
        // then and the success log run only for results that were written.
        if (!applied) {
            return
        }
        then?.invoke(result)
        log("[$mark]=>load page $usePageNumber success, hasNext:${result.hasMore} data:${JSON.toJSONString(result.list)}")
    }

    private suspend fun loadMoreOnError(useSession: Long,
                                        currPageNumber: Int,
                                        then: (suspend (BaseEvent) -> Unit)?,
                                        mark: String,
                                        usePageNumber: Int,
                                        result: KeyValueEvent) {
        val applied = withContext(Dispatchers.Main) {
            // Unlike success, an error leaves the page counter unchanged, so the next loadMore
            // asks for the same page again.
            if (!requestId.compareAndSet(useSession, useSession) || loadingCounter.get() != currPageNumber) {
                log("[$mark]=>load page $usePageNumber error, but dropped")
                return@withContext false
            }
            loadState.value = PairEvent(result.key, result.value)
            true
        }
        if (!applied) {
            return
        }
        then?.invoke(result)
        log("[$mark]=>load page $usePageNumber error code:${result.key} msg:${result.value}")
    }

    suspend fun refresh(force: Boolean = false, mark: String = logTag, then: (suspend (BaseEvent) -> Unit)? = null) {
        withContext(Dispatchers.Main) {
            // Without force, a refresh already in flight is not restarted; with force, it is
            // replaced by a new session.
            if (force || loadState.value !is StartEvent) {
                // A new session invalidates every request still in flight
                val useSession = SystemClock.uptimeMillis()
                // The session id, state, page counter and filter keys are reset on Main before the
                // loader runs. Any load still in flight then fails its session or page check.
                requestId.set(useSession)
                loadState.value = StartEvent()
                loadingCounter.set(firstPage)
                pendingFeeds.clear()
                withContext(Dispatchers.IO) {
                    refreshPage(mark, useSession, then)
                }
            }
        }
    }

    private suspend fun refreshPage(mark: String,
                                    useSession: Long,
                                    then: (suspend (BaseEvent) -> Unit)?) {
        try {
            log("[$mark]=>refreshing")
            // refresh always asks for firstPage, whatever loadMore reached before.
            val result = loader(this, firstPage, pageSize)
            when (result) {
                is KeyValueEvent -> refreshOnError(useSession, mark, then, result)
                is LoadedFeeds -> refreshOnSuccess(useSession, mark, then, result)
            }
        }
        catch (e: Throwable) {
            val se = e as? LoadException
            refreshOnError(useSession, mark, then, KeyValueEvent(se?.code ?: e.message, se?.msg ?: e.message))
        }
    }

    private suspend fun refreshOnError(useSession: Long,
                                       mark: String,
                                       then: (suspend (BaseEvent) -> Unit)?,
                                       result: KeyValueEvent) {
        // This session check runs on the IO context before switching to Main, unlike the load-more
        // paths.
        if (!requestId.compareAndSet(useSession, useSession)) {
            log("[$mark]=>refresh page error, but dropped")
            return
        }
        withContext(Dispatchers.Main) {
            // A failed refresh keeps the old list, and showState tells an empty list from a
            // non-empty one.
            loadState.value = MessageEvent(result.key, result.value)
            then?.invoke(result)
            log("[$mark]=>refresh error, code:${result.key} msg:${result.value}")
        }
    }

    private suspend fun refreshOnSuccess(useSession: Long,
                                         mark: String,
                                         then: (suspend (BaseEvent) -> Unit)?,
                                         result: LoadedFeeds) {
        if (!requestId.compareAndSet(useSession, useSession)) {
            log("[$mark]=>refresh page success, but dropped")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val loaded = result.list as List<T>
        withContext(Dispatchers.Main) {
            hasNext.value = result.hasMore
            // The keys are recorded without filtering, so later pages of this session skip items
            // repeated from the first page.
            pendingFeeds.addAll(loaded.mapNotNull { filterKeyAssigner(it) })
            // The first page replaces the whole list rather than being appended.
            feeds.value = loaded
            refreshState.value = useSession.toString() to loaded
            loadState.value = SortedState(SessionBoundRoute(useSession.toString()))
        }
        then?.invoke(result)
        log("[$mark]=>refresh success, hasNext:${result.hasMore} data:${JSON.toJSONString(result.list)}")
    }

    // These predicates combine loadState with feeds emptiness. showState checks them in order, so
    // an empty list during refresh matches the first case before isRefreshingWithData.
    fun isRefreshingEmpty() = loadState.value is StartEvent && feeds.value.isNullOrEmpty()

    fun isLoadedEmpty() = loadState.value is SortedState && feeds.value.isNullOrEmpty()

    fun isRefreshFailedEmpty() = loadState.value is MessageEvent && feeds.value.isNullOrEmpty()

    fun isRefreshingWithData() = loadState.value is StartEvent

    fun isLoadingMore() = loadState.value is ReadyEvent

    fun isLoadMoreFailed() = loadState.value is PairEvent

    // Each mediator is created on first access and then follows loadState for as long as it has
    // observers.
    val refreshing by lazy { MainThreadMediator<Any?>().apply { addSource(loadState.any()) { value = it is StartEvent } } }
    val loading by lazy { MainThreadMediator<Any?>().apply { addSource(loadState.any()) { value = it is ReadyEvent } } }
    // showState is recomputed whenever loadState or feeds changes, so list edits outside a load
    // also update it.
    val showState by lazy { MainThreadMediator<Any?>().also{ instance->
        instance.addSource(loadState.any()) { value->
            instance.setValue(when {
                isRefreshingEmpty() -> ErrorState()
                isLoadedEmpty() -> IdleState()
                // Only the loadState source can read the refresh error message; the feeds source
                // below passes null.
                isRefreshFailedEmpty() -> MessageState((value as? MessageEvent)?.message)
                isRefreshingWithData() -> DoneState()
                isLoadingMore() -> LoadingState()
                isLoadMoreFailed() -> ReadyState()
                else -> SortUpdate((value as? SortedState)?.by ?: SessionBoundRoute())
            })
        }
        instance.addSource(feeds.any()) {
            instance.setValue(when {
                isRefreshingEmpty() -> ErrorState()
                isLoadedEmpty() -> IdleState()
                isRefreshFailedEmpty() -> MessageState(null)
                isRefreshingWithData() -> DoneState()
                isLoadingMore() -> LoadingState()
                isLoadMoreFailed() -> ReadyState()
                else -> SortUpdate(SessionBoundRoute())
            })
        }
    } }

    // The unchecked cast lets differently typed LiveData be added as sources of a MediatorLiveData
    // of Any?.
    @Suppress("UNCHECKED_CAST")
    private fun LiveData<*>.any() = this as LiveData<Any?>
}
