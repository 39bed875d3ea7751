package com.beldalix.fleamarket.post

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.post.main.FinishSelectHandler
import com.beldalix.fleamarket.post.main.MainPostActivity
import com.beldalix.fleamarket.post.main.MainPostModel
import java.io.File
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
        val main = signIn(start() as LoginActivity, "61230312")
        main.findViewById<View>(R.id.feedback_button).performClick()
        val form = Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { shadowOf(app).nextStartedActivity }).setup().get()
        val file = File(app.cacheDir, "lamp.jpg").apply { outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        FinishSelectHandler(ViewModelProvider(form)[MainPostModel::class.java])(form, listOf(MediaInfo().apply { id = 1; uri = Uri.fromFile(file); mimeType = "image/jpeg" }))

        // The AI's text (the stand-in writes the photo's size) in the description, editable once the writing ended.
        waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.isShown && it.text.toString() == "1 photo: 80 x 60 px" } }
        form.findViewById<EditText>(R.id.et_desc).apply { requestFocus(); append(", red") }
        waitFor(100) { form.findViewById<EditText>(R.id.et_desc).text.toString().takeIf { it == "1 photo: 80 x 60 px, red" } }
    }
}
