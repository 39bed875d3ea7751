/*
 * Holds detail-page state for one pool: the pool id taken from the parent DetailEntryModule's
 * query, refresh state, and the time of the last refresh. Registered refresh flags act as sources
 * of lastRefreshTime, which is stamped with the current time whenever any of them emits. Each
 * LoginStatus event from the event bus calls refreshDetail. That method waits a second, finds the
 * PoolSceneModel in the hub, and refreshes its header data and feeds.
 */
package com.beldalix.fleamarket.main.pool.detail

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.main.pool.PoolSceneModel
import com.beldalix.fleamarket.main.pool.PoolTabItem
import kotlinx.coroutines.delay

class SingleDetailModel : UnitModel() {

    /**
     * 记录当前的poolId
     */
    val poolId = MutableLiveData<String>()

    val refreshing = MutableLiveData(false)

    //当前展示的页面
    val pageIndex = MutableLiveData(-1)

    /**
     * Holds the millisecond time of the latest emission from any registered flag; -1 means none
     * has emitted yet.
     */
    val lastRefreshTime = MainThreadMediator(-1L)

    /**
     * 记录不同阶段的刷新标志
     */
    val refreshFlags = linkedMapOf<String, MutableLiveData<Boolean>>()

    override fun afterAttached(
        ctx: Context, lo: LifecycleOwner, hub: UnitHub, g: UnitModel?
    ): () -> Unit {
        val unregisters = super.afterAttached(ctx, lo, hub, g)

        //获取到入参的poolId
        (g as? DetailEntryModule)?.query?.observe(lo) {
            // Only non-null ids are copied, so a query without one keeps the previous poolId.
            // Nothing is observed when the parent is not a DetailEntryModule.
            it.poolId?.let(poolId::setValue)
        }

        // Collection runs in the model's scope, so refreshes follow login events for as long as
        // that scope lives.
        runInScope {
            val loginFlow = ctx.moduleCenter().eventBus().subscribe(LoginStatus::class).flow
            loginFlow.collect { ls ->
                DebugLogger.d("SingleDetailModel", false) { "Login changed:$ls" }
                refreshDetail(ctx)
            }
        }

        return unregisters
    }

    /**
     * 注册刷新标志，标志数据变化时更新最后刷新时间
     */
    fun addRefreshFlag(flag: String, flagData: MutableLiveData<Boolean>) {
        EasyThread.checkMainThread("must invoke on main thread")
        // A repeated flag name is ignored, so the first LiveData registered under a name stays the
        // source.
        if (!refreshFlags.containsKey(flag)) {
            DebugLogger.d("FishPool.refresh", false) { "here" }
            refreshFlags[flag] = flagData
            // The cast lets a Boolean LiveData be added as a source; its value is dropped and only
            // the time of the change is kept.
            lastRefreshTime.addSource(flagData as LiveData<Any?>) {
                lastRefreshTime.value = System.currentTimeMillis()
            }
        }
        // 注销刷新标志的回调，只被创建而未被调用
        {
            refreshFlags.remove(flag)
            lastRefreshTime.removeSource(flagData as LiveData<Any?>)
        }
    }


    /** Unregisters a refresh flag (as FishPoolModel does): its changes no longer stamp lastRefreshTime. */
    fun removeRefreshFlag(flag: String) {
        // An unknown flag name does nothing.
        refreshFlags.remove(flag)?.let { lastRefreshTime.removeSource(it as LiveData<Any?>) }
    }

    fun refreshDetail(ctx: Context) {
        runOnUI {
            // The one-second wait comes before the scene model is looked up.
            delay(1000)
            DebugLogger.d("SingleDetailModel", false) {
                "try refresh"
            }

            (hub?.collect(this@SingleDetailModel, PoolSceneModel::class.java, true)?.firstOrNull() as PoolSceneModel?)?.let { model ->
                /**
                 * 刷新池子数据和最新的 feeds
                 */
                DebugLogger.d("SingleDetailModel", false) {
                    "refreshPool with userId:${ctx.moduleCenter().userService().userInfo?.id}"
                }
                // The pool is refreshed only once header data has loaded; a null headData skips
                // this step.
                model.headData.value?.let { summary -> model.refresh(ctx, summary) }

                // Feeds are refreshed only when joinData holds a PoolTabItem; any other value
                // becomes null and is skipped. needToTop is always true here.
                val feeds = model.joinData.value as? PoolTabItem?
                feeds?.also {
                    DebugLogger.d("SingleDetailModel", false) {
                        "refreshFeeds with userId:${ctx.moduleCenter().userService().userInfo?.id}"
                    }
                    model.refreshFeeds(ctx, it, needToTop = true)
                }
            }
        }
    }
}
