package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView
import com.beldalix.fleamarket.DevicePhotos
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
class PoolAnnouncementPublishTest {
    /**
     * In a pool the user owns, the announcement sheet's add button opens the announcement form; its text and a
     * picked photo are published to the pool as an announcement, and the form closes onto the sheet that lists it
     * first, with its photo; the pool's announcement bar shows it.
     */
    @Test
    fun ownerPublishesAnAnnouncementThatTheSheetLists() {
        DevicePhotos.put("gate.jpg")
        val (detail, anno) = openOwnPoolsAnnouncements("61230305", 7302L, "Market opens at nine")

        waitFor(300) { shown().firstOrNull { it.id == R.id.message_add && it.isShown } }.performClick()
        val page = Robolectric.buildActivity(AnnoPostActivity::class.java,
            waitFor(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }).setup()
        val form = page.get()
        // A photo: the gallery's add button opens the picker; the device's photo, tapped in its grid, goes to the form by Next.
        waitFor(300) { form.findViewById<View>(R.id.add_button)?.takeIf { it.isShown } }.performClick()
        DevicePhotos.pick(form.window.decorView, 1)
        waitFor(300) { LocalServer.state.media.singleOrNull() }
        val text = waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.isShown } }
        // Post (the button shows its word) with no text: the form's own check says so on screen.
        assertEquals("Post", form.findViewById<TextView>(R.id.edit_publish).text.toString())
        form.findViewById<View>(R.id.edit_publish).performClick()
        waitFor(300) { form.findViewById<android.view.ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .firstOrNull { it is TextView && it.isShown && it.text.toString() == "Please describe your item." } }
        type(text, "Stalls move to the north gate")
        form.findViewById<View>(R.id.edit_publish).performClick()

        val posted = waitFor(300) { LocalServer.state.items.lastOrNull { it.getString("description") == "Stalls move to the north gate" } }
        assertEquals(listOf(7302L, true, anno.getLong("userId"), LocalServer.state.media.single().getString("publicUrl")),
            listOf(posted.getLong("poolId"), posted.getBoolean("setAnnouncement"), posted.getLong("userId"), posted.getString("mainPictUrl")))
        waitFor(300) { form.isFinishing.takeIf { it } }
        page.pause().stop().destroy()
        // The sheet lists it first, with its photo.
        waitFor(300) {
            shown().filterIsInstance<TextView>().firstOrNull { it.text.startsWith("Stalls") || it.text.startsWith("Market") }
                ?.takeIf { it.text.toString() == "Stalls move to the north gate" }
        }
        assertEquals(1, shown().filterIsInstance<NestAbleHorizontalImageGalleryView>().single { it.isShown }.imageAdapter.itemCount)
        // The pool's announcement bar shows the newest.
        waitFor(300) { detail.findViewById<TextView>(R.id.annoText).text.toString().takeIf { it == "| Stalls move to the north gate" } }
    }
}
