package com.beldalix.fleamarket.post

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.bridge.getNamedCache
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.post.main.MainPostActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostDraftTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /** Leaving a begun post keeps it as a draft (the back sheet's keep); the next post button offers it, and continuing opens the form with it. */
    @Test
    fun keptDraftIsOfferedAndContinuedByTheNextPost() {
        DevicePhotos.put("lamp.jpg")
        val main = signIn(start() as LoginActivity, "61230302")
        val form = openPostForm(main)
        // The form opens on the photo picker; the picked photo takes it to the edit scene.
        DevicePhotos.pick(form.window.decorView, 1)
        // The description shows once the AI's writing for the photo has ended.
        type(waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.isShown } }, "A red lamp")
        form.onBackPressedDispatcher.onBackPressed()
        waitFor(300) { sheet(form)?.findViewById<View>(R.id.cancel_confirm) }.performClick()
        waitFor(300) { form.isFinishing.takeIf { it } }
        // The page keeps the draft in the background (MainPostModel.saveDraft runs globally): the next post follows that.
        val drafts = RuntimeEnvironment.getApplication().getNamedCache("igf_publish")
        val env = appEnv(form)
        waitFor { runBlocking { drafts.read("draft_${env.countryCode}_${env.language}", EditItem::class) } }

        main.findViewById<View>(R.id.feedback_button).performClick()
        waitFor(300) { sheet(main)?.findViewById<View>(R.id.confirm) }.performClick()
        val continued = Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { app.nextStartedActivity }).setup().get()
        assertEquals("A red lamp", runCatching { waitFor(300) { continued.findViewById<EditText>(R.id.et_desc)?.text?.toString()?.takeIf { it.isNotEmpty() } } }.getOrDefault(""))
    }

    private fun openPostForm(main: Activity): AppCompatActivity {
        main.findViewById<View>(R.id.feedback_button).performClick()
        return Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { app.nextStartedActivity }).setup().get()
    }

    private fun sheet(act: AppCompatActivity): View? =
        act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView
}
