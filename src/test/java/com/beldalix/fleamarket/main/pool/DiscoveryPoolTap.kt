package com.beldalix.fleamarket.main.pool

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.MainTabView
import localserver.LocalServer
import localserver.State

/** The join tests' way in: a discovery pool's row, tapped in the Pool tab, as a new user finds it. */
object DiscoveryPoolTap {
    /**
     * The server holds a discovery pool (tabs Nearby, Newest) and [name] by another user, joined by [joinRule]; signs in
     * with [number], taps Pool in the bottom bar, then the pool's row in the discovery list: the main screen and its pool tab.
     */
    fun tapDiscoveryPool(number: String, poolId: Long, name: String, joinRule: Map<String, Any?>? = null): Pair<MainActivity, FishPoolTabFragment> {
        val state = LocalServer.state.also { LocalServer.url() }
        state.pools += JSONObject(mapOf("poolId" to poolId - 1, "logo" to "d", "discoveryPool" to true, "tabs" to JSONArray(listOf(
            JSONObject(mapOf("id" to 51L, "name" to "Nearby", "orderIndex" to 0L)), JSONObject(mapOf("id" to 52L, "name" to "Newest", "orderIndex" to 1L))))))
        val owner = State.User(state.nextId(), null).also { it.profile["displayNick"] = "Ada"; state.users[it.id] = it }
        state.pools += JSONObject(mapOf("poolId" to poolId, "id" to poolId, "name" to name, "logo" to "l", "description" to "Trade $name here",
            "creatorId" to owner.id, "poolType" to 1, "status" to 1, "gmtCreate" to 0L, "gmtModified" to 0L, "joinRule" to joinRule,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to poolId))))
        val main = signIn(start() as LoginActivity, number)
        val tab = tapPoolTab(main)
        row(tab, name).itemView.performClick()
        return main to tab
    }

    /** Taps Pool in the main screen's bottom bar: the pool tab, once it is there. */
    fun tapPoolTab(main: MainActivity): FishPoolTabFragment {
        main.navigationBar.findOrNull { it is MainTabView && it.label.text.toString() == main.getString(MainTab.FishPool.labelRes) }!!.performClick()
        return waitFor { main.supportFragmentManager.fragments.filterIsInstance<FishPoolTabFragment>().singleOrNull() }
    }

    /** The discovery list's row of the pool [name], once it shows. */
    fun row(tab: FishPoolTabFragment, name: String): FeedItemViewHolder = waitFor(300) {
        tab.view?.findOrNull { v -> v is DiscoveryFeeds && v.isShown && rows(v).any { it.titleText.text.toString() == name } }
            ?.let { rows(it as DiscoveryFeeds) }?.first { it.titleText.text.toString() == name }
    }

    private fun rows(feeds: DiscoveryFeeds): List<FeedItemViewHolder> = feeds.recycler.let { r ->
        (0 until r.childCount).mapNotNull { r.getChildViewHolder(r.getChildAt(it)) as? FeedItemViewHolder }
    }

    /** The pool tab's join bar, once it shows. */
    fun joinBar(tab: FishPoolTabFragment): JoinGuideBottomBar = waitFor(300) { tab.joinBar.takeIf { it.visibility == View.VISIBLE } }
}
