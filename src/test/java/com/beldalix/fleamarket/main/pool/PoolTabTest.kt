package com.beldalix.fleamarket.main.pool

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import java.util.concurrent.atomic.AtomicInteger
import localserver.ApiError
import localserver.Gateway
import localserver.LocalServer
import localserver.poolApis
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolTabTest {
    /**
     * The pool tab, tapped in the main screen's bottom bar, lists the user's pools in its head strip and stages the discovery
     * pool the server lists first; its scene shows the server's discovery tab and, on that tab's page, a row for
     * each pool the server holds (newest first).
     */
    @Test
    fun poolTabShowsTheServersPoolFeed() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7201L, "logo" to "d", "discoveryPool" to true,
            "tabs" to JSONArray(listOf(JSONObject(mapOf("id" to 31L, "name" to "Nearby", "orderIndex" to 0L))))))
        for ((id, name) in listOf(7202L to "Campus books", 7203L to "Bike parts")) {
            LocalServer.state.pools += JSONObject(mapOf("poolId" to id, "id" to id, "name" to name, "logo" to "l$id",
                "description" to "About $name", "creatorId" to 1L, "poolType" to 1, "status" to 1,
                "gmtCreate" to 0L, "gmtModified" to 0L))
        }
        LocalServer.state.createPoolUrl = "https://h5.market.example/app/pond-create"
        val main = signIn(start() as LoginActivity, "61230301")
        DiscoveryPoolTap.tapPoolTab(main)

        var tabs: List<String> = emptyList()
        var rows: List<String> = emptyList()
        for (i in 0 until 300) {
            idle()
            val scene = main.supportFragmentManager.fragments.filterIsInstance<FishPoolTabFragment>().singleOrNull()
                ?.view?.let { find<DiscoveryScene>(it) }?.firstOrNull()
            tabs = scene?.multiTab?.adapter?.currentList?.map { it.tabName }.orEmpty()
            rows = scene?.let { find<DiscoveryFeeds>(it) }?.flatMap { feeds ->
                val r = feeds.recycler
                (0 until r.childCount).mapNotNull { (r.getChildViewHolder(r.getChildAt(it)) as? FeedItemViewHolder)?.titleText }
                    .map { it.text.toString() }.filter { it.isNotEmpty() }
            }.orEmpty()
            if (rows.size >= 2) break
        }
        // the head strip: the discovery pool (pools the user has not joined are not listed), then the create entry
        val head = main.supportFragmentManager.fragments.filterIsInstance<FishPoolTabFragment>().single().view!!.let { find<PoolHeadTab>(it) }.single()
        assertEquals(listOf("7201", "-100"), (head.recycler.adapter as HeadTabAdapterCallback).currentList.map { it.poolId })
        assertEquals(listOf("Nearby"), tabs)
        assertEquals(listOf("Bike parts", "Campus books"), rows)
    }

    private inline fun <reified T : View> find(view: View): List<T> = views(view).filterIsInstance<T>()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}

/** A class of its own: each class gets a fresh JVM, and the app starts once per JVM. */
@RunWith(RobolectricTestRunner::class)
class PoolRefreshTest {
    /** With the server's pool list failing, the Pool tab asks again before it shows the error with Retry; once the
     *  server is back, Retry asks for the list once. */
    @Test
    fun aFailedListIsAskedAgainAndRetryAsksOnceTheServerIsBack() {
        LocalServer.url()
        val main = signIn(start() as LoginActivity, "61230302")
        val api = "mtop.idle.global.fishpool.user.joined.list"
        val calls = AtomicInteger()
        LocalServer.gateway.register(api) { calls.incrementAndGet(); throw ApiError("FAIL_BIZ_POOL_LIST", "no pool list") }
        try {
            val tab = DiscoveryPoolTap.tapPoolTab(main)
            val retry = waitFor { tab.requireView().findViewById<AbnormalStatusView>(R.id.abnormal_status).action.takeIf { it.isShown } }
            assertEquals(5, calls.get())

            val pools = Gateway().also(::poolApis)
            LocalServer.gateway.register(api) { c ->
                calls.incrementAndGet()
                pools.handle(c.api, "1.0", c.data, c.headers, c.state).body["data"]
            }
            calls.set(0)
            retry.performClick()
            waitFor { calls.get().takeIf { it > 0 } }
            // Until the refreshes are over: no new session and no loading for a while.
            var quiet = 0
            var last = tab.model.sessionCounter.get()
            repeat(1000) {
                if (quiet == 60) return@repeat
                idle()
                val now = tab.model.sessionCounter.get()
                quiet = if (now == last && tab.model.loadingFlag.value == false) quiet + 1 else 0
                last = now
            }
            assertEquals(1, calls.get())
            assertEquals(false, tab.model.errorFlag.value)
        } finally {
            poolApis(LocalServer.gateway)
        }
    }
}
