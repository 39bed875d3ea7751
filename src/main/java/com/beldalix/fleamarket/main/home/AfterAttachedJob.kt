/*
 * Runs the home screen's startup work: it preloads, then observes the selected tab to sync its
 * parent's sub-tab, and either routes that tab's feed keeper's refreshing state into loggedOutHint
 * or, if the tab already has page data, moves selection on to a sub-tab. Next it awaits the
 * prefetch result, replaces a session whose userId is "0", and completes sessionReady.
 * Country-code changes reset tabs and feeds, and a newer session for a different user refreshes
 * feeds. Last, it refreshes tabs and suspends collecting login status events, so invoke returns
 * only when that flow ends.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.base.observeState
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.cancelNeedObserveOpt
import com.beldalix.fleamarket.main.CallbackWrapper

internal class AfterAttachedJob(
    private val model: HomeModel,
    private val ctx: Context,
    private val lo: LifecycleOwner
) {
    suspend operator fun invoke() {
        HomePreLoader.prepare(ctx)
        model.selectedTab.observe(
            lo,
            CallbackWrapper(0) { value ->
                val tabVO = value as HomeTab? ?: return@CallbackWrapper
                DebugLogger.trace("HomeRender", "appearedTab") { "appearedTab:${tabVO.title}" }
                tabVO.parent?.run {
                    val curr = liveSubTab.value
                    if (curr != tabVO) {
                        liveSubTab.value = tabVO
                    }
                }
                // This is the first page entry, not a flag: null means the tab has no page data or
                // an empty list.
                val hasData = tabVO.pageData?.value?.firstOrNull()
                if (hasData == null) {
                    val feedsKeeper =
                        model.getFeedsKeeper(ctx, tabVO) ?: return@CallbackWrapper
                    // detach every source still attached before following the new keeper
                    val hint = model.loggedOutHint
                    @Suppress("UNCHECKED_CAST")
                    hint.sources.map { it.key as LiveData<Any?> }.toMutableList().forEach { hint.removeSource(it) }
                    DebugLogger.debug("HomeModel", false) { "switch feeds source:${tabVO.title}" }
                    model.loggedOutHint.addSource(
                        feedsKeeper.refreshing,
                        CallbackWrapper(0) { model.loggedOutHint.value = it }
                    )
                } else {
                    // This uses the remembered sub-tab, or else the first page entry, so selection
                    // moves from a parent tab down to a concrete sub-tab.
                    val currentSub = tabVO.liveSubTab.value ?: hasData
                    model.selectedTab.setValueIfChanged(currentSub)
                    if (tabVO.liveSubTab.value != currentSub) {
                        tabVO.liveSubTab.value = currentSub
                    }
                }
            })
        HomePreLoader.prefetchScope.await().let { uid ->
            val account = model.currentTabId.value
            if (account?.userId == "0") {
                model.currentTabId.setValue(UserSession(uid.toString()))
            }
        }
        // Completing sessionReady here lets the await below proceed with the session already fixed
        // above.
        model.sessionReady.complete(true)
        appEnv(ctx).observeState(lo, { env, _ ->
            env.countryCode
        }) {
            reset(model, ctx, it)
        }
        model.runOnUI {
            model.sessionReady.await()
            // Only sessions created after this snapshot trigger a refresh; with no session, 0L
            // lets any positive createdAt through.
            val createdTime = model.currentTabId.value?.createdAt ?: 0L
            model.currentTabId.cancelNeedObserveOpt(lo) { old, new ->
                if (new.createdAt > createdTime
                    && old?.userId != new.userId
                ) {
                    model.runInScope { refreshFeeds(model, ctx) }
                }
            }
        }
        model.refreshTabsFlow(ctx, false)
        moduleCenter(ctx).events()
            .subscribe(LoginStatus::class)
            .flow
            .collect {
                DebugLogger.debug("HomeModel", false) { loginStatusMessage(it as LoginStatus?) }
                LoginStatusCollector(model).emit(it as LoginStatus?)
            }
    }

    companion object {
        internal fun reset(model: HomeModel, ctx: Context, it: String) {
            model.feedsKeepers.clear()
            model.resetTabs(ctx)
            model.runInScope { refreshFeeds(model, ctx) }
        }
    }
}
