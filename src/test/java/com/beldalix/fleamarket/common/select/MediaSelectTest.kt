/*
 * Runs the avatar part of the profile step. After the code is entered, the welcome view starts the
 * media select screen, which the test builds from the started intent. The grid is checked against
 * the one-photo rule, and Next then uploads the photo picked last to the local server's media
 * store.
 */
package com.beldalix.fleamarket.common.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MediaSelectTest {

    /** The profile step's avatar opens the select screen for one photo: Next needs one, a second pick replaces the
     *  first, and Next hands the picked photo back (the avatar is uploaded). */
    @Test
    fun theAvatarPickerTakesOnePhotoOfTheDevice() {
        DevicePhotos.put("me.jpg", "me-too.jpg")
        val login = start() as LoginActivity
        enterCode(login, "61230601")
        login.findViewById<View>(R.id.welcome).performClick()
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java,
            waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }).setup().get()
        val root = picker.window.decorView
        // Waits until the adapter has four items while two photos are stored; positions 1 and 2
        // are the cells tapped below.
        val grid = waitFor { root.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.adapter!!.itemCount == 4 } }

        root.findViewById<View>(R.id.next_part).performClick()
        // With nothing picked, Next only shows this toast and the screen stays open.
        assertEquals("Select at least 1 items", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)
        val cells = (1..2).map { waitFor { grid.findViewHolderForAdapterPosition(it) }.itemView }
        // idle lets each tap's work finish before the next tap.
        cells.forEach { it.findViewById<View>(R.id.multimedia_gallery_item_check_area).performClick(); idle() }
        // Only the second cell shows a selection number: the second pick replaced the first.
        assertEquals(listOf(false, true), cells.map { it.findViewById<View>(R.id.multimedia_gallery_item_selection_number).isShown })

        root.findViewById<View>(R.id.next_part).performClick()
        waitFor { picker.isFinishing.takeIf { it } }
        // singleOrNull passes only once exactly one media entry is stored, which is the uploaded
        // avatar.
        waitFor { LocalServer.state.media.singleOrNull() }
    }
}
