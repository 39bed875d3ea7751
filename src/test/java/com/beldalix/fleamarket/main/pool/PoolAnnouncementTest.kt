package com.beldalix.fleamarket.main.pool

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PoolAnnouncementTest {
    /**
     * In a pool the user owns, the announcement bar opens the announcement list; an announcement's options sheet
     * offers edit and delete, and delete takes it down on the server and says so.
     */
    @Test
    fun ownerDeletesAnAnnouncementFromTheList() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230303")
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.first { it.key.endsWith("61230303") }.value
        state.pools += JSONObject(mapOf("poolId" to 7301L, "id" to 7301L, "name" to "Riverside", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to me, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7301L))))
        val anno = JSONObject(mapOf("itemId" to state.nextId(), "userId" to me, "poolId" to 7301L, "setAnnouncement" to true,
            "description" to "Market opens at nine", "gmtCreate" to System.currentTimeMillis(), "status" to 0))
        state.items += anno
        val detail = start("beldalix://poolDetail?poolId=7301") as PoolDetailActivity

        waitFor(300) { detail.findViewById<View>(R.id.anno)?.takeIf { it.isShown } }.performClick()
        val row = waitFor(300) { shown().firstOrNull { it.id == R.id.fleamarketAnnouncementListItemOperationLayout && it.isShown } }
        assertEquals(true, shown().any { it is TextView && it.text.toString() == "Market opens at nine" })
        row.performClick()
        val options = waitFor(300) {
            shown().filter { it.id == com.beldalix.boost.R.id.tv_action_name }.map { it as TextView }.takeIf { it.size == 2 }
        }
        assertEquals(listOf(R.string.fleamarket_announcement_options_edit, R.string.fleamarket_announcement_options_delete)
            .map(detail::getString), options.map { it.text.toString() })
        (options[1].parent as View).performClick()
        val done = detail.getString(R.string.fleamarket_announcement_delete_success)
        waitFor(300) { ShadowToast.getTextOfLatestToast()?.takeIf { it == done } }
        assertEquals(false, anno.getBoolean("setAnnouncement"))
    }

    private fun shown(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { d -> d.window?.decorView?.let { views(it) }.orEmpty() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
