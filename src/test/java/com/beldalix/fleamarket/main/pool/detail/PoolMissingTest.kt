package com.beldalix.fleamarket.main.pool.detail

import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.view.AbnormalStatusView
import localserver.LocalServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolMissingTest {
    /** The pool line of a Home item whose pool the server no longer has opens the pool's page, which shows that the pool
     *  could not be loaded and settles; back closes it. */
    @Test
    fun aMissingPoolShowsItsAbnormalStatus() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7401L, "id" to 7401L, "name" to "Sai Kung Anglers", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to 1L, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7401L))))
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9411L, "title" to "Fishing reel", "description" to "Fishing reel, little used",
            "userId" to 1L, "poolId" to 7401L, "tabId" to 1L))
        val main = signIn(start() as LoginActivity, "61230351")
        val line = waitFor(300) { main.window.decorView.findOrNull { it.id == R.id.pondLayout && it.isShown } }
        // The server no longer has the pool that the item was posted in.
        LocalServer.state.pools.removeIf { it.getLong("poolId") == 7401L }

        line.performClick()
        val detail = waitFor(5) { follow(main) as? PoolDetailActivity }
        val status = waitFor(300) { detail.findViewById<AbnormalStatusView?>(R.id.abnormalStatus)?.takeIf { it.isShown } }
        assertTrue(status.text.isShown && status.text.text.toString() == detail.getString(R.string.pool_exists))
        repeat(20) { idle() }
        assertFalse(detail.window.decorView.isLayoutRequested)

        detail.onBackPressedDispatcher.onBackPressed()
        assertTrue(detail.isFinishing)
    }
}
