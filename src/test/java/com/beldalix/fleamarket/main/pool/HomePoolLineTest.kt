/*
 * Puts one non-discovery pool 7301 and one item 9311 posted in its tab 1 on the server, then signs
 * in. The test taps the first shown pool line on the Home feed. It builds PoolDetailActivity from
 * the recorded start and waits for its title to show the pool's name.
 */
package com.beldalix.fleamarket.main.pool

import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePoolLineTest {
    /** The pool line under a Home feed item (the pool it was posted in) opens that pool's detail screen. */
    @Test
    fun thePoolLineOfAFeedItemOpensThePool() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7301L, "id" to 7301L, "name" to "Kowloon Gardeners", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to 1L, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7301L))))
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9311L, "title" to "Seed trays", "description" to "Seed trays, 12 cells",
            "userId" to 1L, "poolId" to 7301L, "tabId" to 1L))
        val main = signIn(start() as LoginActivity, "61230341")

        // Only a shown pondLayout counts. Polling for up to 300 rounds gives the feed time to load
        // and render the item.
        waitFor(300) { main.window.decorView.findOrNull { it.id == R.id.pondLayout && it.isShown } }.performClick()
        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity removes each intent it returns. takeIf throws away any start that is
        // not for PoolDetailActivity, and polling goes on to the next one.
        val intent = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == PoolDetailActivity::class.java.name } }
        val detail = Robolectric.buildActivity(PoolDetailActivity::class.java, intent).setup().get()
        // The nullable lookup lets the title be absent while the screen builds. The wait ends only
        // when its text equals the pool's name.
        waitFor(300) { detail.findViewById<TextView?>(R.id.title_pool_name)?.takeIf { it.text.toString() == "Kowloon Gardeners" } }
    }
}
