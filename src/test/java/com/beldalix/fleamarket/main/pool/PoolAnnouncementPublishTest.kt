package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.main.pool.PoolAnnouncementSheet.openOwnPoolsAnnouncements
import com.beldalix.fleamarket.main.pool.PoolAnnouncementSheet.shown
import com.beldalix.fleamarket.post.anno.AnnoPostActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PoolAnnouncementPublishTest {
    /**
     * In a pool the user owns, the announcement sheet's add button opens the announcement form; its text is
     * published to the pool as an announcement, and the form closes onto the sheet that lists it first; the pool's
     * announcement bar shows it.
     */
    @Test
    fun ownerPublishesAnAnnouncementThatTheSheetLists() {
        val (detail, anno) = openOwnPoolsAnnouncements("61230305", 7302L, "Market opens at nine")

        waitFor(300) { shown().firstOrNull { it.id == R.id.message_add && it.isShown } }.performClick()
        val page = Robolectric.buildActivity(AnnoPostActivity::class.java,
            waitFor(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }).setup()
        val form = page.get()
        waitFor(300) { form.findViewById<EditText>(R.id.et_desc) }.setText("Stalls move to the north gate")
        form.findViewById<View>(R.id.edit_publish).performClick()

        val posted = waitFor(300) { LocalServer.state.items.lastOrNull { it.getString("description") == "Stalls move to the north gate" } }
        assertEquals(listOf(7302L, true, anno.getLong("userId")),
            listOf(posted.getLong("poolId"), posted.getBoolean("setAnnouncement"), posted.getLong("userId")))
        waitFor(300) { form.isFinishing.takeIf { it } }
        page.pause().stop().destroy()
        val texts = waitFor(300) {
            shown().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.startsWith("Stalls") || it.startsWith("Market") }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf("Stalls move to the north gate", "Market opens at nine"), texts)
        // The pool's announcement bar shows the newest.
        waitFor(300) { detail.findViewById<TextView>(R.id.annoText).text.toString().takeIf { it == "| Stalls move to the north gate" } }
    }
}
