package com.beldalix.fleamarket.agent

import android.graphics.Bitmap
import android.net.Uri
import android.taobao.windvane.jsbridge.WVApiPlugin
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.StartDriver.idle
import java.io.File
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentPictureTest {
    /** The input's picture button opens the picker; the picked photo goes to the page with the text sent, and is
     *  uploaded to the server when the page asks. */
    @Test
    fun aPickedPhotoIsSentToTheTaskPageAndUploadedWhenItAsks() {
        val act = startTask("61230204", "taskId=t-3&sessionId=s-3&containerId=c-3")
        val core = act.page
        val input = act.window.decorView.find<AgentInputView>()
        input.pictureButton.performClick()
        repeat(5) { idle() }
        val picker = act.supportFragmentManager.fragments.filterIsInstance<MediaSelectFragment2>().single { it.isVisible }

        val file = File(act.cacheDir, "picked.jpg").apply { outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        picker.mediaSelectorView.onNext!!(listOf(MediaInfo().apply { id = 7; uri = Uri.fromFile(file); mimeType = "image/jpeg"; width = 80; height = 60 }))
        repeat(20) { idle() }
        assertTrue(act.supportFragmentManager.fragments.filterIsInstance<MainAgentFragment>().single().isVisible)
        input.inputEditText.setText("what is this worth?")
        idle()
        input.voiceIcon.performClick()
        idle()
        val sent = core.lastEvaluatedJavascript
        assertTrue(sent, sent.contains("SoftKeyboardInput") && sent.contains("what is this worth?") && Regex("fileId\\W+7\\W").containsMatchIn(sent))

        // The page then has the photo uploaded: the answer carries the server's URL for it.
        (core.getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://multimedia/upload", """{"images":[{"fileId":"7"}]}""", "call-u")
        repeat(200) { if (core.lastEvaluatedJavascript?.contains("call-u") != true) idle() }
        val answer = core.lastEvaluatedJavascript
        assertTrue(answer, answer.contains("\"success\":true") && answer.replace("\\/", "/").contains("\"url\":\"${LocalServer.url()}/media/"))
    }
}
