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
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.observeWithCancel
import com.beldalix.core.util.requireMainThread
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
    private var isForeground: LiveData<Boolean>? = null

    /** 上一次选中的坐标池 */
    private var selectedPool: PoolSummary? = null

    /** 坐标池列表 */
    internal val pools = MutableLiveData<List<PoolSummary>>()

    internal val loadingState = MutableLiveData<Any?>()

    /** 当前选中的坐标池id */
    private val selectedPoolId = MutableLiveData<String?>()

    private val loadingFlag = MutableLiveData(false)
    private val refreshingFlag = MutableLiveData(false)
    private val errorFlag = MutableLiveData(false)
    private val emptyFlag = MutableLiveData(false)

    private val refreshTrigger = MainThreadMediator(-1L)

    /** 当前记录的刷新标志对象 */
    private val refreshFlags = mutableMapOf<String, MutableLiveData<*>>()

    internal fun addRefreshFlag(flag: String, value: MutableLiveData<*>) {
        requireMainThread("must invoke on main thread")
        // A flag is registered only if neither its key nor its LiveData is already tracked. Each
        // change of a registered LiveData bumps refreshTrigger by one, so the first bump from the
        // initial -1 gives 0.
        if (refreshFlags.containsKey(flag).not() && refreshFlags.containsValue(value).not()) {
            refreshFlags[flag] = value
            refreshTrigger.addSource(value) {
                refreshTrigger.value = (refreshTrigger.value ?: 0L) + 1
            }
        }
    }

    internal fun removeRefreshFlag(flag: String) {
        requireMainThread("must invoke on main thread")
        val liveData = refreshFlags.remove(flag)
        if (liveData != null) {
            refreshTrigger.removeSource(liveData)
        }
    }

    private var generation = 1

    /** 选中的坐标池下标 */
    internal val selectedIndex = MutableLiveData(-1)

    private var lastJoinedPoolId: Long? = null

    private val lastJoinedPoolIdKey = "lastOnstageJoinedPoolId"

    /** 最近一次刷新的时间戳 */
    private val lastRefreshTime = AtomicLong(0)

    internal lateinit var logger: EasyStore

    private val flagObservers: MutableMap<String, Observer<*>> = mutableMapOf()

    /** 当前池id */
    private var currentPoolId: String? = null

    /** 刷新job */
    private var refreshJob: Job? = null

    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        superModel: UnitModel?
    ): () -> Unit {
        val act = ctx as AppCompatActivity
        val dispose = super.afterAttached(ctx, lo, hub, superModel)
        logger = getNamedCache(act, "FishPoolModel")

        refreshPools(act, 3)

        runAsync {
            // Until this completes the field is null, which refreshPoolsIfLoggedIn treats as 0.
            lastJoinedPoolId = logger.getLong(lastJoinedPoolIdKey, 0L)
        }

        val mediator = MainThreadMediator<String?>()

        // currentPoolId becomes null when the selected id is empty or is not in the current pool
        // list.
        mediator.addSource(selectedPoolId) { poolId ->
            currentPoolId = if (poolId.isNullOrEmpty()) {
                null
            } else {
                pools.value?.firstOrNull { it.poolId == poolId }?.poolId
            }
            mediator.value = currentPoolId
        }

        // Recomputes selectedIndex on every pool list change, giving -1 when the list is null or
        // lacks the current pool.
        mediator.addSource(pools) { list ->
            selectedIndex.value = list?.indexOfFirst { it.poolId == currentPoolId } ?: -1
            mediator.value = currentPoolId
        }

        mediator.observeWithCancel(act) { value ->
            logger.put("currentPoolId", value)
        }

        selectedPoolId.observeWithCancel(act) { value ->
            logger.put("selectedPoolId", value)
        }

        return dispose
    }

    internal fun refreshPoolsIfLoggedIn(context: Context, count: Int) {
        // Refreshes only in the foreground, with no recorded joined pool (null or not above 0) and
        // a non-empty user id.
        if (isForeground?.value == true && (lastJoinedPoolId ?: 0L) <= 0L) {
            context.moduleCenter().userService().getUserInfo()?.id?.let {
                if (it.isNotEmpty()) {
                    refreshPools(context as AppCompatActivity, count)
                }
            }
        }
    }

    /**
     * 查找选中的池对象
     */
    internal fun findSelectedPool(): PoolSummary? {
        return pools.value?.find { it.poolId == selectedPoolId.value }
    }

    /**
     * 选择坐标池
     */
    internal fun selectPool(pool: PoolSummary) {
        // Keeps the previous selection before switching to the new id.
        selectedPool = pools.value?.find { it.poolId == selectedPoolId.value }
        selectedPoolId.value = pool.poolId
    }

    internal fun replacePool(pool: PoolSummary) {
        requireMainThread("must invoke on main thread")

        // Unknown pool ids are ignored. A match is replaced in place, so list order is kept.
        if ((pools.value?.any { it.poolId == pool.poolId } ?: false)) {
            pools.value?.let { list ->
                pools.value = list.map {
                    if (it.poolId == pool.poolId) pool else it
                }
            }
        }
    }

    private fun refreshPools(act: AppCompatActivity, retryCount: Int) {
        val current = System.currentTimeMillis()
        // Stamps this refresh. A later refresh overwrites the stamp, so this one's result is
        // dropped below.
        lastRefreshTime.set(current)

        runCatching { refreshJob?.cancel() }

        refreshJob = launch {
            val result = PoolRepository.fetchPools(act, retryCount)
            // 期间若已发起新的刷新，则丢弃本次结果
            if (lastRefreshTime.get() == current) {
                pools.value = result
            }
        }
    }

}
