package com.beldalix.fleamarket.main.pool

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import com.beldalix.fleamarket.post.anno.AnnoPostActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PoolAnnouncementPublishTest {
    /**
     * In a pool the user owns, the announcement sheet's add button opens the announcement form; its text is
     * published to the pool as an announcement, and the form closes onto the sheet that lists it first.
     */
    @Test
    fun ownerPublishesAnAnnouncementThatTheSheetLists() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230305")
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.first { it.key.endsWith("61230305") }.value
        state.pools += JSONObject(mapOf("poolId" to 7302L, "id" to 7302L, "name" to "Hillside", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to me, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7302L))))
        state.items += JSONObject(mapOf("itemId" to state.nextId(), "userId" to me, "poolId" to 7302L, "setAnnouncement" to true,
            "description" to "Market opens at nine", "gmtCreate" to System.currentTimeMillis(), "status" to 0))
        val detail = start("beldalix://poolDetail?poolId=7302") as PoolDetailActivity

        waitFor(300) { detail.findViewById<View>(R.id.anno)?.takeIf { it.isShown } }.performClick()
        waitFor(300) { shown().firstOrNull { it.id == R.id.message_add && it.isShown } }.performClick()
        val opened = waitFor(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val page = Robolectric.buildActivity(AnnoPostActivity::class.java, opened).setup()
        val form = page.get()
        waitFor(300) { form.findViewById<EditText>(R.id.et_desc) }.setText("Stalls move to the north gate")
        form.findViewById<View>(R.id.edit_publish).performClick()

        val posted = waitFor(300) { state.items.lastOrNull { it.getString("description") == "Stalls move to the north gate" } }
        assertEquals(listOf(7302L, true, me), listOf(posted.getLong("poolId"), posted.getBoolean("setAnnouncement"), posted.getLong("userId")))
        waitFor(300) { form.isFinishing.takeIf { it } }
        page.pause().stop().destroy()
        val texts = waitFor(300) {
            shown().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.startsWith("Stalls") || it.startsWith("Market") }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("Stalls move to the north gate", "Market opens at nine"), texts)
    }

    private fun shown(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { d -> d.window?.decorView?.let { views(it) }.orEmpty() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
