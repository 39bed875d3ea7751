package com.beldalix.fleamarket.main.pool

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.EasyThread
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import kotlinx.coroutines.Job
import app.bridge.getNamedCache
import java.util.concurrent.atomic.AtomicLong

class FishPoolModel : UnitModel() {

    companion object {

        /**
         * 通知池列表发生变更
         */
        fun FishPoolModel.notifyPoolsChanged() {
            // Sets a copied list so observers are notified again even when the contents are
            // unchanged.
            val current = pools.value
            pools.value = current?.toMutableList()
        }

        /**
         * 添加或刷新池
         */
        fun FishPoolModel.addOrRefreshPool(pool: PoolSummary) {
            val currentPools = pools.value

            // 如果池已经存在
            if (currentPools?.any { it.poolId == pool.poolId } == true) {
                notifyPoolsChanged()
            } else {
                val list = mutableListOf<PoolSummary>()
                pools.value?.let {
                    list.addAll(it)
                }
                list.add(0, pool)
                pools.value = list
            }
        }
    }

    /** 是否处于前台状态 */
    var appear: LiveData<Boolean>? = null

    /** 上一次选中的坐标池 */
    private var selectedPool: PoolSummary? = null

    /** 坐标池列表 */
    val pools = MutableLiveData<List<PoolSummary>>()

    /** 当前选中的坐标池id: the pool the scene stage shows */
    val selectedPoolId = MutableLiveData<String?>()

    /** The selected pool while it is a joined one (FirstPoolIdSelector / JoinedPoolIdFinder), else null. */
    val currentPoolId = MainThreadMediator<Any?>()

    val loadingFlag = MutableLiveData(false)
    val errorFlag = MutableLiveData(false)
    val hasMore = MutableLiveData(false)
    val loadingMore = MutableLiveData(false)

    /** The create-pool page; while set, the head tab ends with the add entry. */
    val createPoolUrl = MutableLiveData<String?>()

    /** The red point of each pool, by poolId. */
    val redPoints = mutableMapOf<String, MutableLiveData<Boolean>>()

    /** Bumped to the current time whenever a registered refresh flag changes. */
    val refreshTime = MainThreadMediator(-1L)

    /** 当前记录的刷新标志对象 */
    val refreshFlags = mutableMapOf<String, MutableLiveData<*>>()

    val containerHeight = MutableLiveData(0)

    /** Whether the head strip shows (true) or hides (false); the tab fades the strip to match. */
    val headTabState = MutableLiveData<Boolean>()

    /** Each refresh takes a new session; a run whose session is no longer current drops its result. */
    val sessionCounter = AtomicLong(0)

    /** The last page of joined pools loaded (0 after a refresh). */
    var pageNum = 0

    var userId: Long? = null

    /** The selection stored by an earlier run, restored when nothing is selected. */
    var storedPoolId: String? = null

    lateinit var store: EasyStore

    val storeName = "selectedPoolId"

    private var lastJoinedPoolId: Long? = null

    private val lastJoinedPoolIdKey = "lastOnstageJoinedPoolId"

    /** 刷新job */
    private var refreshJob: Job? = null

    /**
     * Registers a refresh flag: each change of its LiveData stamps refreshTime. Returns the call
     * that unregisters it.
     */
    fun addRefreshFlag(flag: String, value: MutableLiveData<*>): () -> Unit {
        EasyThread.checkMainThread("must invoke on main thread")
        // A flag is registered only if neither its key nor its LiveData is already tracked.
        if (refreshFlags.containsKey(flag).not() && refreshFlags.containsValue(value).not()) {
            refreshFlags[flag] = value
            @Suppress("UNCHECKED_CAST")
            refreshTime.addSource(value as LiveData<Any?>, Observer { AddRefreshTimeSetter(this)(it == true) })
        }
        return AddRefreshFlagRemover(this, flag, value)
    }

    fun removeRefreshFlag(flag: String) {
        EasyThread.checkMainThread("must invoke on main thread")
        val liveData = refreshFlags[flag] ?: return
        AddRefreshFlagRemover(this, flag, liveData).invoke()
    }

    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        superModel: UnitModel?
    ): () -> Unit {
        val act = ctx as AppCompatActivity
        val dispose = super.afterAttached(ctx, lo, hub, superModel)
        store = act.getNamedCache("FishPoolModel")

        refresh(act, 3)

        runInScope {
            // Until this completes the field is null, which refreshPoolsIfLoggedIn treats as 0.
            lastJoinedPoolId = store.read(lastJoinedPoolIdKey, Long::class, 0L) as Long?
        }
        runInScope { LoginSubscriber(this@FishPoolModel, act).run(this) }

        @Suppress("UNCHECKED_CAST")
        currentPoolId.addSource(pools as LiveData<Any?>) { FirstPoolIdSelector(this, currentPoolId)(it as List<PoolSummary>?) }
        @Suppress("UNCHECKED_CAST")
        currentPoolId.addSource(selectedPoolId as LiveData<Any?>) { JoinedPoolIdFinder(this, currentPoolId)((it as String?).orEmpty()) }

        selectedPoolId.observeWithCancel(act) { value ->
            if (value != null) runInScope { StoredPoolIdSaver(this@FishPoolModel, value as String).run() }
        }

        return dispose
    }

    internal fun refreshPoolsIfLoggedIn(context: Context, count: Int) {
        // Refreshes only in the foreground, with no recorded joined pool (null or not above 0) and
        // a non-empty user id.
        if (appear?.value == true && (lastJoinedPoolId ?: 0L) <= 0L) {
            context.moduleCenter().user.userInfo?.id?.let {
                if (it.isNotEmpty()) {
                    refreshPools(context as AppCompatActivity, count)
                }
            }
        }
    }

    /** The pool on stage. */
    fun currentItem(): PoolSummary? = pools.value?.find { it.poolId == selectedPoolId.value }

    /**
     * 查找选中的池对象
     */
    internal fun findSelectedPool(): PoolSummary? {
        return pools.value?.find { it.poolId == selectedPoolId.value }
    }

    /**
     * 选择坐标池
     */
    fun selectPool(pool: PoolSummary) {
        // Keeps the previous selection before switching to the new id.
        selectedPool = pools.value?.find { it.poolId == selectedPoolId.value }
        selectedPoolId.value = pool.poolId
    }

    fun replacePool(pool: PoolSummary) {
        EasyThread.checkMainThread("must invoke on main thread")

        // Unknown pool ids are ignored. A match is replaced in place, so list order is kept.
        if ((pools.value?.any { it.poolId == pool.poolId } ?: false)) {
            pools.value?.let { list ->
                pools.value = list.map {
                    if (it.poolId == pool.poolId) pool else it
                }
            }
        }
    }

    /** A pool's head was loaded: its entry in the list takes the fuller item. */
    fun updateHead(head: PoolSummary) = replacePool(head)

    /** Reloads the joined pools from the first page. */
    fun refresh(ctx: Context, retryCount: Int) = refreshPools(ctx as AppCompatActivity, retryCount)

    fun refreshPools(act: AppCompatActivity, retryCount: Int) {
        val session = sessionCounter.incrementAndGet()
        runCatching { refreshJob?.cancel() }
        refreshJob = runOnUI { RefreshTask(this@FishPoolModel, session, act, retryCount).run(this) }
    }

    fun loadMorePools(act: AppCompatActivity) = runInScope { LoadMorePoolsTask(this@FishPoolModel, act).run(this) }

    /** Hands each event of the hub (join, review, quit of a pool) to block. */
    fun collectEvents(block: (Any?) -> Unit) = addHubObserver(block)
}
