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
class PoolAnnouncementEditTest {
    /**
     * In a pool the user owns, an announcement's options sheet offers edit: the form opens with its text, and
     * the changed text is saved to the same announcement, which the sheet then lists in its place.
     */
    @Test
    fun ownerEditsAnAnnouncementFromItsOptions() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230306")
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.first { it.key.endsWith("61230306") }.value
        state.pools += JSONObject(mapOf("poolId" to 7303L, "id" to 7303L, "name" to "Lakeside", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to me, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7303L))))
        val id = state.nextId()
        state.items += JSONObject(mapOf("itemId" to id, "userId" to me, "poolId" to 7303L, "setAnnouncement" to true,
            "description" to "Market opens at nine", "gmtCreate" to System.currentTimeMillis(), "status" to 0))
        val detail = start("beldalix://poolDetail?poolId=7303") as PoolDetailActivity

        waitFor(300) { detail.findViewById<View>(R.id.anno)?.takeIf { it.isShown } }.performClick()
        waitFor(300) { shown().firstOrNull { it.id == R.id.fleamarketAnnouncementListItemOperationLayout && it.isShown } }.performClick()
        val edit = detail.getString(R.string.fleamarket_announcement_options_edit)
        (waitFor(300) { shown().firstOrNull { it.id == com.beldalix.boost.R.id.tv_action_name && (it as TextView).text.toString() == edit } }.parent as View).performClick()
        val opened = waitFor(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val page = Robolectric.buildActivity(AnnoPostActivity::class.java, opened).setup()
        val form = page.get()
        val desc = waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.text.toString() == "Market opens at nine" } }
        desc.setText("Market opens at ten")
        form.findViewById<View>(R.id.edit_publish).performClick()

        waitFor(300) { state.items.singleOrNull { it.getLong("itemId") == id }?.takeIf { it.getString("description") == "Market opens at ten" } }
        waitFor(300) { form.isFinishing.takeIf { it } }
        page.pause().stop().destroy()
        waitFor(300) { shown().firstOrNull { it is TextView && it.text.toString() == "Market opens at ten" } }
        assertEquals(false, shown().any { it is TextView && it.text.toString() == "Market opens at nine" })
    }

    private fun shown(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { d -> d.window?.decorView?.let { views(it) }.orEmpty() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
