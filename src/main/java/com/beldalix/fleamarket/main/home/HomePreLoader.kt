/*
 * Delivers home tabs and initial feeds cached in SharedPreferences so they are available before
 * the network answers. prepare runs once per env key, made of the net env and the country. It sets
 * homePref, then completes tabsScope and feedsScope with the cached values or null. While holding
 * a lock on the matching ready flag, it sets the flag and invokes and clears the waiting
 * callbacks, and it ends by running PrepareUserIdAction. A cache entry is ignored when its
 * appVersionCode differs from the running app's.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.dto.RecommendItemVO
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object HomePreLoader {

    /**
     * Set only by prepare. Reading it earlier, as loadCachedTabs does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homePref: SharedPreferences
    /**
     * Holds the env key of the last prepare and starts empty, so the first call always proceeds.
     */
    val latestKey = AtomicReference("")

    /**
     * The country code and net env are part of the key, so each env reads its own cache.
     */
    fun tabsKey(ctx: Context): String =
        "home_tabs_${ctx.appEnv().countryCode}${ctx.appEnv().netEnv.name}1"

    fun initialFeedsKey(ctx: Context): String =
        "home_initial_feeds_${ctx.appEnv().countryCode}${ctx.appEnv().netEnv.name}1"

    val tabsScope = CompletableDeferred<List<HomeTab>?>()
    val tabsPreparing = AtomicBoolean(false)
    val tabsCallbacks = mutableSetOf<(Any?) -> Unit>()

    val feedsScope = CompletableDeferred<List<RecommendItemVO>?>()
    val feedsReady = AtomicBoolean(false)
    val feedsCallbacks = mutableSetOf<(Any?) -> Unit>()

    val prefetchScope = CompletableDeferred<Any?>()

    fun prepare(ctx: Context) {
        val newEnvKey = "${ctx.appEnv().netEnv.name}-${ctx.appEnv().countryCode}"
        val oldEnvKey = latestKey.get()
        // A repeated call for the same env does nothing.
        if (oldEnvKey == newEnvKey) return
        // When two threads race, only the one whose swap succeeds goes on to load.
        if (!latestKey.compareAndSet(oldEnvKey, newEnvKey)) return

        DebugLogger.logD("HomeRender") { "homePreLoader.prepare" }
        val sp = ctx.getSharedPreferences("home_preferences", Context.MODE_PRIVATE)
        homePref = sp
        loadCachedTabs(ctx).let { cachedTabs ->
            synchronized(tabsPreparing) {
                tabsScope.complete(cachedTabs)
                tabsPreparing.set(true)
                tabsCallbacks.forEach { it.invoke(cachedTabs) }
                tabsCallbacks.clear()
            }
        }
        // Each cached item gets clientProps localCache="true". toMutableMap builds a new map, so
        // the parsed map is not changed in place.
        sp.getString(initialFeedsKey(ctx), null)
            ?.let { json -> JSON.parseObject(json, SavedInitialFeeds::class.java) }
            ?.takeIf { it.appVersionCode == ctx.appEnv().appVersionCode }
            ?.feeds
            ?.onEach { feedVO ->
                feedVO.clientProps = (feedVO.clientProps ?: mutableMapOf())
                    .toMutableMap().apply { set("localCache", true.toString()) }
            }
            .let { cachedFeeds ->
                synchronized(feedsReady) {
                    feedsScope.complete(cachedFeeds)
                    feedsReady.set(true)
                    feedsCallbacks.forEach { it.invoke(cachedFeeds) }
                    feedsCallbacks.clear()
                }
            }
        // Runs only after both caches have been delivered.
        ctx.globalRun(PrepareUserIdAction(ctx))
    }

    /** Stores the tabs the server answered, for the next start. */
    fun saveTabs(ctx: Context, tabs: List<HomeTabDO>) = ctx.globalRun(SaveTabsAction(tabs, ctx))

    /** Stores the latest feeds of "all", shown from the cache at the next start. */
    fun saveInitialFeeds(ctx: Context, feeds: List<RecommendItemVO>) = ctx.globalRun(SaveInitialFeedsAction(ctx, feeds))

    /**
     * Returns null when nothing is stored or the stored appVersionCode differs.
     */
    fun loadCachedTabs(ctx: Context): List<HomeTab>? {
        return homePref.getString(tabsKey(ctx), null)
            ?.let { HomeTabCache::class.java.let { clazz -> JSON.parseObject(it, clazz) } }
            ?.takeIf { it.appVersionCode == ctx.appEnv().appVersionCode }
            ?.tabs?.let { tabsCache ->
                HomeTabs.fromTabDOs(tabsCache)
            }
    }
}
