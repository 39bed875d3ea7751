/*
 * Opens the user's own pool with one announcement and taps the announcement's operation area in
 * the shown sheet, then picks edit. It builds AnnoPostActivity from the recorded start, replaces
 * the text and publishes. The server's item with the same itemId must then hold the new
 * description. The form must finish, and the sheet must show the new text and not the old.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.type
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
class PoolAnnouncementEditTest {
    /**
     * In a pool the user owns, an announcement's options sheet offers edit: the form opens with its text, and
     * the changed text is saved to the same announcement, which the sheet then lists in its place.
     */
    @Test
    fun ownerEditsAnAnnouncementFromItsOptions() {
        val (detail, anno) = openOwnPoolsAnnouncements("61230306", 7303L, "Market opens at nine")

        waitFor(300) { shown().firstOrNull { it.id == R.id.fleamarketAnnouncementListItemOperationLayout && it.isShown } }.performClick()
        val edit = detail.getString(R.string.fleamarket_announcement_options_edit)
        (waitFor(300) { shown().firstOrNull { it.id == com.beldalix.boost.R.id.tv_action_name && (it as TextView).text.toString() == edit } }.parent as View).performClick()
        val page = Robolectric.buildActivity(AnnoPostActivity::class.java,
            waitFor(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }).setup()
        val form = page.get()
        // Waiting for the prefilled text confirms the form opened with the announcement's text
        // before it is typed over.
        type(waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.text.toString() == "Market opens at nine" } }, "Market opens at ten")
        form.findViewById<View>(R.id.edit_publish).performClick()

        val id = anno.getLong("itemId")
        // singleOrNull needs exactly one item with that id, so the edit must change the
        // announcement in place rather than add a second. No match or several matches keep the
        // poll going.
        waitFor(300) { LocalServer.state.items.singleOrNull { it.getLong("itemId") == id }?.takeIf { it.getString("description") == "Market opens at ten" } }
        waitFor(300) { form.isFinishing.takeIf { it } }
        // Robolectric does not run the finished form's lifecycle by itself. It is paused, stopped
        // and destroyed here before the sheet is read again.
        page.pause().stop().destroy()
        waitFor(300) { shown().firstOrNull { it is TextView && it.text.toString() == "Market opens at ten" } }
        // The old text must be gone, not just shown alongside the new one.
        assertEquals(false, shown().any { it is TextView && it.text.toString() == "Market opens at nine" })
    }
}
