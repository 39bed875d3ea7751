package com.beldalix.fleamarket.post

import android.view.View
import android.widget.EditText
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.post.main.MainPostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AIDescriptionTest {
    /** A new post's first photo, once uploaded, starts the AI writing: its streamed text fills the description, which the user can then edit. */
    @Test
    fun theFirstPhotoGetsAnAIDescription() {
        val app = RuntimeEnvironment.getApplication()
        DevicePhotos.put("lamp.jpg")
        val main = signIn(start() as LoginActivity, "61230312")
        main.findViewById<View>(R.id.feedback_button).performClick()
        val form = Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { shadowOf(app).nextStartedActivity }).setup().get()
        DevicePhotos.pick(form.window.decorView, 1)

        // The AI's text (the stand-in writes the photo's size) in the description, editable once the writing ended.
        waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.isShown && it.text.toString() == "1 photo: 80 x 60 px" } }
        form.findViewById<EditText>(R.id.et_desc).apply { requestFocus(); append(", red") }
        waitFor(100) { form.findViewById<EditText>(R.id.et_desc).text.toString().takeIf { it == "1 photo: 80 x 60 px, red" } }
    }
}
