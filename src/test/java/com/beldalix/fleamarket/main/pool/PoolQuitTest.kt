package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.tapPoolTab
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolQuitTest {
    /** A member opens a pool of the Pool tab's head strip and taps more; the settings drawer (a hosted page) closes
     *  with its quit result: the server no longer has the user as a member and the pool leaves the tab. */
    @Test
    fun aMemberQuitsThroughTheMoreDrawer() {
        val state = LocalServer.state.also { LocalServer.url() }
        state.pools += JSONObject(mapOf("poolId" to 7501L, "logo" to "d", "discoveryPool" to true,
            "tabs" to JSONArray(listOf(JSONObject(mapOf("id" to 61L, "name" to "Nearby", "orderIndex" to 0L))))))
        state.pools += JSONObject(mapOf("poolId" to 7502L, "id" to 7502L, "name" to "Fishing gear", "logo" to "l", "creatorId" to 1L,
            "poolType" to 1, "status" to 1, "gmtCreate" to 0L, "gmtModified" to 0L, "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7502L))))
        enterCode(start() as LoginActivity, "61230351")
        closeAll()
        val me = state.phones.entries.single { it.key.endsWith("61230351") }.value
        state.members(7502L) += me
        val main = start() as MainActivity
        val tab = tapPoolTab(main)
        val strip = tab.headTab.recycler.adapter as HeadTabAdapterCallback
        val at = waitFor(300) { strip.currentList.indexOfFirst { it.poolId == "7502" }.takeIf { it >= 0 } }
        tab.headTab.recycler.findViewHolderForAdapterPosition(at)!!.itemView.performClick()

        waitFor(300) { tab.view!!.findOrNull { it.id == R.id.title_more && it.isShown } }.performClick()
        val drawer = follow(main) as CommonWebActivity
        bridge(drawer).execute("modulecenter://router/pop", """{"data":"{\"data\":{\"quit\":true}}"}""", "quit-1")
        // The drawer closes, and the pool under it shows again.
        follow(drawer)
        waitFor(300) { state.members(7502L).takeIf { me !in it } }
        // Back on the tab, its refresh finds the pool gone from the user's pools and drops it from the head strip.
        waitFor(300) { strip.currentList.takeIf { list -> list.isNotEmpty() && list.none { it.poolId == "7502" } } }
    }
}
