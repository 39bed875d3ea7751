/*
 * Checks that a poolDetail link, opened after signing in with a code, fills the detail screen's
 * title with the name of the pool put on the local server.
 */
package com.beldalix.fleamarket.main.pool.detail

import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolDetailActivityTest {
    /** A pool's link (beldalix://poolDetail) opens its detail screen, which shows the pool the server holds: its name in the title bar. */
    @Test
    fun poolDetailShowsTheServersPool() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7101L, "id" to 7101L, "name" to "Harbour Makers",
            "discoveryPool" to false, "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to 1L, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7101L))))
        // Signing in comes before the link, so the detail screen is opened by a signed-in user.
        enterCode(start() as LoginActivity, "61230302")
        closeAll()
        val detail = start("beldalix://poolDetail?poolId=7101") as PoolDetailActivity

        var shown: CharSequence? = null
        // Polls for up to 300 idle rounds; findViewById may give null before the title is laid
        // out, which the nullable TextView? type allows, and the loop stops as soon as the name
        // matches.
        for (i in 0 until 300) {
            idle()
            shown = detail.findViewById<TextView?>(R.id.title_pool_name)?.text
            if (shown == "Harbour Makers") break
        }
        assertEquals("Harbour Makers", shown?.toString())
    }
}
