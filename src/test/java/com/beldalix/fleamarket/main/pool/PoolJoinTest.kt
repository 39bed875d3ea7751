package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.joinBar
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.tapDiscoveryPool
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolJoinTest {
    /** A pool of the discovery list, tapped, shows with its join bar; Join makes the user a member on the server, and the
     *  pool's row and the head strip show it joined. */
    @Test
    fun aTappedDiscoveryPoolIsJoined() {
        val (_, tab) = tapDiscoveryPool("61230331", 7402L, "Garden tools")
        val bar = joinBar(tab)
        assertEquals("Join this pool to post and chat", bar.joinText.text.toString())
        bar.joinAction.performClick()

        val me = LocalServer.state.phones.entries.single { it.key.endsWith("61230331") }.value
        waitFor(300) { LocalServer.state.members(7402L).takeIf { me in it } }
        val strip = tab.headTab.recycler.adapter as HeadTabAdapterCallback
        waitFor(300) { strip.currentList.takeIf { l -> l.any { it.poolId == "7402" } } }
        // back to the discovery list: its entry in the head strip
        tab.headTab.recycler.findViewHolderForAdapterPosition(strip.currentList.indexOfFirst { it.poolId == "7401" })!!.itemView.performClick()
        waitFor(300) { DiscoveryPoolTap.row(tab, "Garden tools").subtitleText.takeIf { it.text.toString() == "Joined" } }
    }
}
