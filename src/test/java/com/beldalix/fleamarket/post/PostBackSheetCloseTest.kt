/*
 * Signs in, opens the post form from Home, picks one device photo, types a description, presses
 * back and closes the sheet that back brings up with its header button. It then checks that the
 * form is still open and the text is kept. Robolectric only records started activities, so the
 * form is built by hand from the captured intent. Each waitFor block yields null until the view or
 * state it waits for exists.
 */
package com.beldalix.fleamarket.post

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.post.main.MainPostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostBackSheetCloseTest {
    /** Back on a begun post asks about the draft; closing that sheet without an answer keeps the form open with the text. */
    @Test
    fun closingTheBackSheetKeepsTheForm() {
        DevicePhotos.put("lamp.jpg")
        val main = signIn(start() as LoginActivity, "61230302")
        main.findViewById<View>(R.id.feedback_button).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Builds and resumes the form from the intent that the post button started; nothing would
        // run the form otherwise.
        val form = Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { app.nextStartedActivity }).setup().get()
        DevicePhotos.pick(form.window.decorView, 1)
        // Gives null until the description field is laid out and visible.
        val desc = waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.isShown } }
        type(desc, "A red lamp")
        form.onBackPressedDispatcher.onBackPressed()
        // The sheet is the first dialog fragment of the form, once its dialog exists.
        val sheet = waitFor(300) { form.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
        sheet.findViewById<View>(R.id.cbsd_header_close).performClick()
        // takeIf turns false into null, so the wait lasts until the sheet has closed.
        waitFor(300) { (!sheet.isShowing).takeIf { it } }
        // The answer (none) reaches the form's back handling on the main thread after the sheet goes.
        repeat(40) { idle() }
        // One pair assertion checks both values, so a failure shows both.
        assertEquals(false to "A red lamp", form.isFinishing to desc.text.toString())
    }
}
