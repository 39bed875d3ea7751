/*
 * Opens the user's own pool with one announcement and waits for its operation area in the sheet,
 * checking the text is listed. It opens the options and expects exactly edit then delete, in that
 * order. After tapping delete it waits for the success toast, and the announcement object must
 * then hold setAnnouncement false.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.TextView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.main.pool.PoolAnnouncementSheet.openOwnPoolsAnnouncements
import com.beldalix.fleamarket.main.pool.PoolAnnouncementSheet.shown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PoolAnnouncementTest {
    /**
     * In a pool the user owns, the announcement bar opens the announcement list; an announcement's options sheet
     * offers edit and delete, and delete takes it down on the server and says so.
     */
    @Test
    fun ownerDeletesAnAnnouncementFromTheList() {
        val (detail, anno) = openOwnPoolsAnnouncements("61230303", 7301L, "Market opens at nine")

        val row = waitFor(300) { shown().firstOrNull { it.id == R.id.fleamarketAnnouncementListItemOperationLayout && it.isShown } }
        assertEquals(true, shown().any { it is TextView && it.text.toString() == "Market opens at nine" })
        row.performClick()
        val options = waitFor(300) {
            // takeIf size == 2 keeps polling until both action labels are shown, not just the
            // first to appear.
            shown().filter { it.id == com.beldalix.boost.R.id.tv_action_name }.map { it as TextView }.takeIf { it.size == 2 }
        }
        assertEquals(listOf(R.string.fleamarket_announcement_options_edit, R.string.fleamarket_announcement_options_delete)
            .map(detail::getString), options.map { it.text.toString() })
        (options[1].parent as View).performClick()
        val done = detail.getString(R.string.fleamarket_announcement_delete_success)
        waitFor(300) { ShadowToast.getTextOfLatestToast()?.takeIf { it == done } }
        // The flag is read straight from the object added to the server's items, with no fresh
        // lookup.
        assertEquals(false, anno.getBoolean("setAnnouncement"))
    }
}
