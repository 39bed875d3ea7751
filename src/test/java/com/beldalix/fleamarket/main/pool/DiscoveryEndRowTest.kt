/*
 * Puts a discovery pool (7501) with one Nearby tab on the server, plus eighteen ordinary pools
 * 7502 to 7519. It signs in, opens the Pool tab and waits for the row of Pool 7519. It then
 * scrolls the shown discovery list until a row whose bound item has a promotion id starting with
 * "-" is on screen. Tapping that row must leave the selected pool at 7501.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryEndRowTest {
    /** The discovery list, swiped to its end: its last row (no more pools) opens no pool when tapped, though the
     *  recycled row showed a pool before. */
    @Test
    fun theDiscoveryListsEndRowOpensNoPool() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7501L, "logo" to "d", "discoveryPool" to true,
            "tabs" to JSONArray(listOf(JSONObject(mapOf("id" to 31L, "name" to "Nearby", "orderIndex" to 0L))))))
        // Adds eighteen pools, each with equal poolId and id, so the list is long enough to need
        // scrolling.
        for (id in 7502L..7519L) {
            LocalServer.state.pools += JSONObject(mapOf("poolId" to id, "id" to id, "name" to "Pool $id", "logo" to "l$id",
                "description" to "About $id", "creatorId" to 1L, "poolType" to 1, "status" to 1,
                "gmtCreate" to 0L, "gmtModified" to 0L))
        }
        val main = signIn(start() as LoginActivity, "61230341")
        val tab = DiscoveryPoolTap.tapPoolTab(main)
        DiscoveryPoolTap.row(tab, "Pool 7519")
        val feeds = tab.view!!.findOrNull { it is DiscoveryFeeds && it.isShown } as DiscoveryFeeds
        val list = feeds.recycler
        // Each round checks the visible holders. If none is bound to a "-" promotion id, it
        // scrolls half a list height and yields null (null.also returns null), so waitFor tries
        // again for up to 300 rounds.
        val endRow = waitFor(300) {
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .firstOrNull { h -> feeds.adapter.currentList.getOrNull(h.bindingAdapterPosition)?.promotionId?.startsWith("-") == true }
                ?: null.also { list.scrollBy(0, list.height / 2) }
        }
        endRow.itemView.performClick()
        idle()
        // The selected id is kept as a string. It still reading "7501" shows the end row's tap
        // selected no other pool.
        assertEquals("7501", tab.model.selectedPoolId.value)
    }
}
