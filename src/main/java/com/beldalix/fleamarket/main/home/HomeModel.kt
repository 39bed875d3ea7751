/*
 * Holds the home page's tab state: the tab list, the selected tab, a preferred tab resolved from
 * the page's opening query, the logged-out flag and one feed keeper per tab title. When the model
 * is attached, it reads the "tab" query from the parent MainModel's page arguments and builds a
 * mediator that matches that query against the tab list. It also takes preloaded tabs from
 * HomePreLoader, either at once or through a callback. applyHomeTabs reads preferTab, which is
 * lateinit, so afterAttached must assign it first. Each newly selected tab gets its FeedsKeeper
 * lazily through getFeedsKeeper.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.CompareLiveData
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.MainModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

class HomeModel : UnitModel() {

    // 所有标签
    val tabs = MutableLiveData<List<HomeTab>?>()

    // 是否未登录
    val loggedOut = MutableLiveData<Boolean>(false)

    // 首次打开标签
    lateinit var preferTab: MainThreadMediator<Any?>

    // 首页标签对应的feeds信息的保持者
    val feedsKeepers = mutableMapOf<String, FeedsKeeper<RecommendItemVO>>()

    // 选择的标签
    val selectedTab = CompareLiveData<HomeTab?> { old, new -> if (new == null) old == null else AppearedTabComparator(old, new) }

    // 未登录提示
    val loggedOutHint = MainThreadMediator<Any?>(false)

    val currentTabId = CompareLiveData(UserSession("0"))

    // 打开页面携带
    val query = MutableLiveData<HomeQuery?>()

    /**
     * When this is positive, an incoming query is applied at once; otherwise it is applied on the
     * UI after a delay of 1000 ms.
     */
    var attachedAt = -1L
    val sessionReady = CompletableDeferred<Boolean>()

    /**
     * list must be non-empty, because the last fallback is list.first(), which throws on an empty
     * list.
     */
    internal fun applyHomeTabs(context: Context, list: List<HomeTab>, fromCache: Boolean) {
        DebugLogger.logMessage("HomeRender", "setHomeTabs") { "tabs:${list.size}" }
        tabs.value = list

        // For cached tabs, the query-preferred tab takes priority over the tab now shown, and its
        // feed keeper is created right away.
        if (fromCache) {
            // Fallback order: a title match with preferTab, then HomeTabs.findLeafTab, then the
            // first tab.
            val tab = list.firstOrNull { it.title == (preferTab.value as HomeTab?)?.title }
                ?: HomeTabs.findLeafTab(list)
                ?: list.first()
            selectedTab.setValueIfChanged(tab)
            runInScope { getFeedsKeeper(context, tab) }
            return
        }

        // 优先保留当前展示的标签，其次是打开参数指定的标签
        val tab = list.firstOrNull { it.title == selectedTab.value?.title }
            ?: list.firstOrNull { it.title == (preferTab.value as HomeTab?)?.title }
            ?: HomeTabs.findLeafTab(list)
            ?: list.first()
        selectedTab.setValueIfChanged(tab)
    }

    override fun afterAttached(
        ctx: Context,
        lifecycleOwner: LifecycleOwner,
        hub: UnitHub,
        parent: UnitModel?
    ): () -> Unit {
        DebugLogger.logMessage("HomeRender", "HomeModelPrepare")
        HomePreLoader.prepare(ctx)
        val attached = super.afterAttached(ctx, lifecycleOwner, hub, parent)
        DebugLogger.logMessage("HomeRender", "HomeModelAttached")

        // The safe cast leaves model null when there is no hub or no MainModel, and the observer
        // below is then skipped.
        val model = hub?.findSuperior(this, MainModel::class.java, true) as MainModel?

        model?.pageArgs?.observe(lifecycleOwner) { pageArgs ->
            if (pageArgs.scheme != "beldalix://home") return@observe

            // 首页打开参数
            val query = pageArgs.query?.getString("tab")

            // An empty or missing "tab" query never clears a query that was set earlier.
            if (query.isNullOrEmpty()) return@observe

            if (attachedAt > 0) this.query.value = HomeQuery().apply { tab = query }
            else runOnUI { delay(1000); this@HomeModel.query.value = HomeQuery().apply { tab = query } }
        }

        val preferLD = MainThreadMediator<Any?>()

        // Either source re-resolves the preference, whether the tab list or the query changed. A
        // preference is written only when a tab matches, so an earlier preference survives a query
        // that matches no tab.
        @Suppress("UNCHECKED_CAST")
        preferLD.addSource(tabs as LiveData<Any?>) {
            val queryTab = query.value?.tab
            val matchedTab = (it as List<HomeTab>?)?.let {
                if (queryTab.isNullOrEmpty()) null
                else HomeTabs.findTab(queryTab, it)
            }

            if (matchedTab != null) preferLD.value = matchedTab
        }

        @Suppress("UNCHECKED_CAST")
        preferLD.addSource(query as LiveData<Any?>) {
            val queryTab = (it as HomeQuery?)?.tab
            val matchedTab = tabs.value?.let { tabs ->
                if (queryTab.isNullOrEmpty()) null
                else HomeTabs.findTab(queryTab, tabs)
            }

            if (matchedTab != null) preferLD.value = matchedTab
        }

        preferLD.observe(lifecycleOwner) {
            // Values that are not a HomeTab, such as the mediator's initial null, are ignored.
            if (it !is HomeTab) return@observe

            DebugLogger.logLazy("HomeRender", false) { "preferTab:${it.title}" }
            // The parent's sub-tab LiveData is updated before selection, so the parent already
            // shows this child when selectedTab changes.
            it.parent?.apply { liveSubTab?.value = it }
            selectedTab.setValueIfChanged(it)
        }

        preferTab = preferLD

        // An equal signature means the same tabs are already applied, so they are not applied
        // again.
        val callback: (List<HomeTab>?) -> Unit = {
            if (!it.isNullOrEmpty()
                && tabs.value?.let(HomeTabs::buildSignature) != HomeTabs.buildSignature(it)
            ) {
                DebugLogger.logMessage("HomeRender", "applyCachedTabs") {
                    "tabs:" + it.joinToString(",") { each -> each.title!! }
                }

                applyHomeTabs(ctx, it, true)
            }
        }

        synchronized(HomePreLoader.tabsPreparing) {
            // compareAndSet(true, true) succeeds only when the flag is already true and leaves it
            // unchanged. In that case the deferred tab result is read directly with getCompleted.
            if (HomePreLoader.tabsPreparing.compareAndSet(true, true)) {
                callback(HomePreLoader.tabsScope.getCompleted())
            } else {
                // The looper is captured now so that the callback later runs on the registering
                // thread. With no looper, it runs on whatever thread invokes it.
                val looper = Looper.myLooper()
                // 标签就绪后回到等待方所在的线程
                HomePreLoader.tabsCallbacks.add { tabs: Any? ->
                    @Suppress("UNCHECKED_CAST")
                    tabs as List<HomeTab>?
                    if (looper == null) callback(tabs)
                    else Handler(looper).post { callback(tabs) }
                }
            }
        }

        runOnUI {
            updateLoggedOut(ctx)
            selectedTab.observe(lifecycleOwner) { tabVO ->
                if (tabVO == null) return@observe

                DebugLogger.logLazy("HomeRender", false) { "tab:${tabVO.title}" }
                // A null result means the tab already has page data or is marked selected, so no
                // keeper is created.
                if (getFeedsKeeper(ctx, tabVO) == null) {
                    DebugLogger.logLazy("HomeRender", false) { "use refresher tab:${tabVO.title}" }
                }
            }
            loggedOut.observe(lifecycleOwner) { loggedOutHint.value = it }
        }
        runOnUI { AfterAttachedJob(this@HomeModel, ctx, lifecycleOwner)() }

        return attached
    }

    fun updateLoggedOut(ctx: Context) {
        // loggedOut is true only when the status is neither LoggedIn nor LoggingIn.
        loggedOut.value = moduleCenter(ctx).account().loginStatus !is LoginStatus.LoggedIn
                && moduleCenter(ctx).account().loginStatus !is LoginStatus.LoggingIn
    }

    fun getFeedsKeeper(ctx: Context, tab: HomeTab): FeedsKeeper<RecommendItemVO>? {
        // Tabs with non-empty pageData or selected == true get no keeper.
        val isHiddenOrSelected = tab.pageData?.value.isNullOrEmpty().not()
                || tab.selected == true

        return if (isHiddenOrSelected) null
        else {
            // getOrPut keeps one keeper per title, so selecting the same tab again reuses it and
            // does not reload.
            feedsKeepers.getOrPut(tab.title!!) {
                FeedsKeeper<RecommendItemVO>(
                    "HomeFeeds_" + tab.title,
                    { it },
                    { page, _ -> loadTabFeeds(this@HomeModel, tab, ctx, this, page) }
                ).also { keeper ->
                    if (tab.title == "all") {
                        // Only the "all" tab refreshes at the moment its keeper is created; other
                        // tabs wait for their keeper to be driven elsewhere.
                        runInScope { keeper.refresh() }
                    }
                }
            }
        }
    }

}
